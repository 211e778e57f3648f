/*
 * Given the drawable once Glide has loaded it.
 */
package com.pelnefen.game.base.listener;

import android.graphics.drawable.Drawable;

public interface IGlideLoadListener {
    void onResourceReady(Drawable resource);
}
