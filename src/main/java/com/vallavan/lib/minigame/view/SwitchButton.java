/*
 * Draws the switch on a Canvas and animates it by moving between three ViewState snapshots.
 * animateTo and pendingDragState copy the current look into startState, set endState, and start a
 * single 300 ms animator whose listeners are separate classes. onSizeChanged must run before
 * drawing or dragging, because it derives the track, radius and button limits that setViewState
 * and onTouchEvent read. While dragging, touch events write currentState directly instead of going
 * through the animator.
 */
package com.vallavan.lib.minigame.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. A tap toggles it with an animation; a longer press lets the button be dragged,
 * and it settles on the side where it is let go. Listeners hear of each change once its animation
 * ends.
 *
 * animationState: 0 none, 1 pressed (getting ready to drag), 2 dragging, 3 going back to the
 * current state, 4 switching after a tap, 5 settling on the other side after a drag.
 */
public class SwitchButton extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    /**
     * What is drawn: the button's centre, the fill's colour and half height, and the on mark's colour.
     */
    static class ViewState {
        /**
         * Ranges from minButtonX (off) to maxButtonX (on).
         */
        float buttonX;
        int stateColor;
        int lineColor;
        /**
         * 0 hides the coloured fill; maxRadius makes it cover the whole track.
         */
        float radius;

        /**
         * Copies field by field, so the three snapshots stay separate objects and never alias each
         * other.
         */
        void copy(ViewState source) {
            buttonX = source.buttonX;
            stateColor = source.stateColor;
            lineColor = source.lineColor;
            radius = source.radius;
        }
    }

    /**
     * currentState is what onDraw paints; startState and endState are the two ends the animator
     * moves between.
     */
    final ViewState currentState = new ViewState();
    final ViewState startState = new ViewState();
    final ViewState endState = new ViewState();
    final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    int animationState = 0;
    boolean checked;
    int checkedColor = 0xFF4CAF50;
    int uncheckedColor = 0xFFBDBDBD;
    int checkedLineColor = Color.WHITE;
    /**
     * These three are set in onSizeChanged and are 0 until the first layout.
     */
    float maxRadius;
    float minButtonX;
    float maxButtonX;
    private final RectF track = new RectF();
    private final RectF fill = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private final ValueAnimator animator;
    /**
     * Posted 100 ms after a press.
     */
    private final Runnable checkRunnable = new SwitchCheckRunnable(this);
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new SwitchAnimatorUpdateListener(this));
        animator.addListener(new SwitchAnimatorListener(this));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void toggle() {
        // checked flips at once, so isChecked already gives the new value while the animation
        // runs.
        checked = !checked;
        animateTo(4, checked);
    }

    boolean isAnimating() {
        return animationState != 0;
    }

    void notifyCheckedChanged() {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    private void setViewState(ViewState state, boolean checked) {
        // Worked example: 56x32dp at density 2 with no padding gives a 112x64 px track, so
        // maxRadius 32, minButtonX 32 and maxButtonX 80.
        state.buttonX = checked ? maxButtonX : minButtonX;
        state.stateColor = checked ? checkedColor : uncheckedColor;
        state.lineColor = checked ? checkedLineColor : 0;
        state.radius = checked ? maxRadius : 0;
    }

    private void animateTo(int animationState, boolean checked) {
        this.animationState = animationState;
        // Starting from currentState rather than a fixed look lets a new animation begin smoothly
        // from a half-dragged or half-animated position.
        startState.copy(currentState);
        setViewState(endState, checked);
        animator.start();
    }

    /**
     * The press lasted long enough to drag: the fill grows to its full height.
     */
    void pendingDragState() {
        animationState = 1;
        startState.copy(currentState);
        // Only the radius and the on mark change here; the button stays where it is and the colour
        // is kept.
        endState.copy(currentState);
        endState.radius = maxRadius;
        endState.lineColor = 0;
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 56x32dp by default; resolveSize still honours an exact or at-most size from the
        // parent.
        setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        track.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        maxRadius = track.height() / 2;
        minButtonX = track.left + maxRadius;
        maxButtonX = track.right - maxRadius;
        // Snaps currentState to the look of the checked value, dropping any look left
        // mid-animation.
        setViewState(currentState, checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = track.centerY();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Drawing order matters: background, fill, border, on mark, then the button. Each layer
        // covers the ones before it.
        canvas.drawRoundRect(track, maxRadius, maxRadius, paint);
        paint.setColor(currentState.stateColor);
        fill.set(track.left, centerY - currentState.radius, track.right, centerY + currentState.radius);
        canvas.drawRoundRect(fill, currentState.radius, currentState.radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(uncheckedColor);
        canvas.drawRoundRect(track, maxRadius, maxRadius, paint);
        paint.setColor(currentState.lineColor);
        // The on mark is a short vertical line at minButtonX, a third of the radius above and
        // below the centre. A lineColor of 0 is fully transparent, so the mark vanishes.
        canvas.drawLine(minButtonX, centerY - maxRadius / 3, minButtonX, centerY + maxRadius / 3, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The button's radius is shrunk by the border width so its outline stays inside the track.
        canvas.drawCircle(currentState.buttonX, centerY, maxRadius - borderWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(uncheckedColor);
        canvas.drawCircle(currentState.buttonX, centerY, maxRadius - borderWidth, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled lets the parent receive the touch instead.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A release within 100 ms removes this runnable before it ever runs.
                postDelayed(checkRunnable, 100);
                break;
            case MotionEvent.ACTION_MOVE:
                if (animationState == 2) {
                    // The same position-derived look as state 5's animation.
                    currentState.buttonX = Math.max(minButtonX, Math.min(maxButtonX, event.getX()));
                    // With the example limits 32 and 80, a finger at x 56 gives a percent of 0.5
                    // and a fill radius of 16.
                    float percent = (currentState.buttonX - minButtonX) / (maxButtonX - minButtonX);
                    currentState.stateColor = (int) argbEvaluator.evaluate(percent, uncheckedColor, checkedColor);
                    currentState.radius = maxRadius * percent;
                    currentState.lineColor = (int) argbEvaluator.evaluate(percent, 0, checkedLineColor);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(checkRunnable);
                if (animationState == 1) {
                    // Ending the pressed animation makes it a drag (state 2).
                    animator.cancel();
                }
                if (animationState == 2) {
                    // The switch settles on the side of the midpoint: with limits 32 and 80 the
                    // midpoint is 56, so a release at 60 ends checked.
                    boolean toChecked = currentState.buttonX > (minButtonX + maxButtonX) / 2;
                    if (toChecked != checked) {
                        animateTo(5, toChecked);
                    } else {
                        animateTo(3, checked);
                    }
                } else if (animationState == 0 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    toggle();
                }
                break;
        }
        // Claiming every event while enabled keeps the MOVE and UP events that follow a DOWN
        // coming to this view.
        return true;
    }
}
