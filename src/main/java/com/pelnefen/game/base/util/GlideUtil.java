/*
 * Wraps three Glide uses: load into a view with crop and rounded corners, load into a callback,
 * and load into the cache only. RoundedCorners is the BitmapTransformation behind the first; it
 * runs after CenterCrop and so rounds the already cropped bitmap.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelnefen.game.base.listener.IGlideLoadListener;

/**
 * Image loading on Glide.
 */
public class GlideUtil {
    /**
     * Loads the image into the view, cropped to fill it, with corners rounded by radiusDp.
     */
    public static void loadRoundedCorner(Context context, String url, ImageView imageView, int radiusDp) {
        // Order matters: CenterCrop first makes the bitmap fill the view, and then the corners are
        // rounded at that size.
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new RoundedCorners(context, radiusDp))
                .into(imageView);
    }

    /**
     * Loads the image and hands it to the listener once it is ready.
     */
    public static void loadImageResource(Context context, String url, final IGlideLoadListener listener) {
        // SimpleTarget is tied to no view; with a null listener the image is loaded and then
        // dropped.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }
        });
    }

    /**
     * Fetches the image into Glide's cache, so that a later load shows it at once.
     */
    public static void load(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    private static final class RoundedCorners extends BitmapTransformation {
        private final float radius;

        RoundedCorners(Context context, int radiusDp) {
            super(context);
            // dp to pixels, e.g. 8 dp at density 2.0 gives a 16 px radius.
            this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            // The result has the source's size, and outWidth and outHeight are not used. A pooled
            // bitmap of that size is reused when the pool has one.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps the source one to one onto a rectangle of the same size, so CLAMP
            // never has to repeat edge pixels.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Only pixels inside the rounded rectangle are painted, so a new bitmap stays
            // transparent at the corners.
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so each pixel radius is cached apart.
            return "RoundedCorners(" + radius + ")";
        }
    }
}
