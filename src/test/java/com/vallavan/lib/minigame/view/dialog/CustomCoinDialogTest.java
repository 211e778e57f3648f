/*
 * Opens CustomCoinDialog for a 30-coin grant and checks the text it shows. It reads the balance
 * and the coin-to-money ratio from MGCSharedModel statics, so those are set before the dialog is
 * built. Its single visible button calls the done callback and dismisses the dialog.
 */
package com.vallavan.lib.minigame.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomCoinDialogTest {
    private Activity activity;

    private View view(CustomCoinDialog dialog, String id) {
        // Views are found by resource name through MResource with an R.id. prefix rather than by
        // generated R constants.
        return dialog.findViewById(MResource.getIdByName(activity, "R.id." + id));
    }

    private String text(CustomCoinDialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void opensGrantedAndItsButtonCallsDoneAndDismisses() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGCSharedModel.myCoin = 250;
        // With 250 coins, a grant of 30 and a ratio of 100, the dialog shows 250 + 30 = 280 coins
        // and 280 / 100 = 2.80 in money, to two decimals.
        MGCSharedModel.coinRmbRatio = 100;
        MGCSharedModel.thirdpartyCoin = false;
        final int[] done = {0};
        CustomCoinDialog dialog = new CustomCoinDialog(activity, "provider", 30, () -> done[0]++);
        dialog.show();

        assertEquals("+30", text(dialog, "coin"));
        assertEquals("280", text(dialog, "my_coin"));
        assertEquals("2.80 dollars", text(dialog, "my_money"));
        assertEquals("OK", text(dialog, "video_label"));
        assertEquals(View.GONE, view(dialog, "auxiliary_button").getVisibility());
        assertEquals(View.GONE, view(dialog, "video_icon").getVisibility());

        view(dialog, "video").performClick();
        assertEquals(1, done[0]);
        assertFalse(dialog.isShowing());
        // A positive width means the window width was set to a pixel value; MATCH_PARENT and
        // WRAP_CONTENT are both negative constants.
        assertTrue(dialog.getWindow().getAttributes().width > 0);
    }
}
