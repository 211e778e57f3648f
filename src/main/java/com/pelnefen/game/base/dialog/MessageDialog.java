/*
 * Builds a message dialog from layouts and ids that are looked up by name. The setters then change
 * its texts and replace its buttons' click handlers. The message, cancel and confirm views are
 * held in fields so that each setter works on the views of this dialog.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

/**
 * A message with a confirm button, and a cancel button once its text is set. A button without a
 * listener dismisses the dialog.
 */
public class MessageDialog extends Dialog {
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MResource turns "R.type.name" into an id at run time; a name not in that form gives 0.
        setContentView(MResource.getIdByName(context, "R.layout.leto_dialog_message"));
        // Back and outside touches do not close it, so only the buttons can.
        setCancelable(false);
        messageView = findViewById(MResource.getIdByName(context, "R.id.leto_message"));
        cancelView = findViewById(MResource.getIdByName(context, "R.id.leto_cancel"));
        confirmView = findViewById(MResource.getIdByName(context, "R.id.leto_confirm"));
        // Both buttons start with this handler, and the two listener setters replace it, so a
        // listener given later must call dismiss() itself if the dialog should close.
        View.OnClickListener dismiss = v -> dismiss();
        cancelView.setOnClickListener(dismiss);
        confirmView.setOnClickListener(dismiss);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelText(String text) {
        // Only this setter makes the cancel button visible; setting a cancel listener alone does
        // not show it.
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
