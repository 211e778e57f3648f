/*
 * Builds a two-button confirmation dialog entirely in code: a message of fixed width above a row
 * of two buttons of equal width. Callers fill it in through setMessage, setLeftButton and
 * setRightButton. The set*Color and apply*Style methods then restyle those same three views.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a left and a right button; either button closes the dialog, then calls its
 * listener (a null listener only closes).
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;

    public ConfirmDialog(Context context) {
        super(context);
        // A window feature must be requested before setContentView adds content, or Android
        // throws, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pixels, not dp: at density 2.0 this is 32 px, and the message gets twice that (64 px)
        // above and below.
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        messageView = new TextView(context);
        messageView.setPadding(padding, padding * 2, padding, padding * 2);
        // The fixed 280dp width sets the dialog's width, since the button row below only matches
        // its parent.
        root.addView(messageView, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        // The order of these two calls fixes which button sits on the left.
        leftButton = button(context, buttons);
        rightButton = button(context, buttons);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        setContentView(root);
    }

    private TextView button(Context context, LinearLayout parent) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 splits the row evenly between the buttons, whatever their
        // text length.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    private int dp(int value) {
        // The cast truncates: 16dp at density 1.33 gives 21.28, so 21 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setButton(leftButton, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(rightButton, text, listener);
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Each call replaces the button's earlier listener, so only the last listener set for a
        // button ever runs.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that shows a dialog is not closed by this one
                // afterwards.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setMessageColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot parse.
        messageView.setTextColor(Color.parseColor(color));
    }

    public void setLeftButtonColor(String color) {
        leftButton.setTextColor(Color.parseColor(color));
    }

    public void setRightButtonColor(String color) {
        rightButton.setTextColor(Color.parseColor(color));
    }

    /** The message: 15sp, centred. */
    public void applyMessageStyle() {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
    }

    /** The left (dismissing) button: 16sp, plain. */
    public void applyLeftButtonStyle() {
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftButton.setTypeface(Typeface.DEFAULT);
    }

    /** The right (confirming) button: 16sp, bold. */
    public void applyRightButtonStyle() {
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightButton.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
