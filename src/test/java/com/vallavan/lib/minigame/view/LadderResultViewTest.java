/*
 * Tests the play-again button of LadderResultView, which must pay a 30-coin ticket before calling
 * the play-again callback. With too few local coins it shows an error dialog. Otherwise the spend
 * goes to the StandInServer shared by the class, behind a cancellable loading dialog, or straight
 * to the host's IMintage when thirdpartyCoin is set. A refused spend ends in a retry prompt.
 * MGCSharedModel statics carry the coin state between steps, so their order matters.
 */
package com.vallavan.lib.minigame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.SpendRequest;
import com.vallavan.lib.leto.mgc.thirdparty.SpendResult;
import com.vallavan.lib.minigame.bean.LadderData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.StandInServer;
import standin.Poll;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LadderResultViewTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Wraps the latest alert dialog's message with String.valueOf, so comparing it with a string
     * does not throw when the message is null.
     */
    private static String latestDialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void ticketCheckAndSpend() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LadderResultView view = new LadderResultView(activity);
        LadderData data = new LadderData();
        data.gameId = "game1";
        data.ticket = 30;
        view.setLadderData(new AppConfig("game1", "key"), data);
        final int[] plays = {0};
        view.setPlayAgainCallback(() -> plays[0]++);
        // The play-again button is the first child of the view's first child; every step taps it
        // through this path.
        ViewGroup buttons = (ViewGroup) view.getChildAt(0);
        MGCSharedModel.thirdpartyCoin = false;

        // Too few coins for the ticket: the error, no spend.
        MGCSharedModel.myCoin = 20;
        buttons.getChildAt(0).performClick();
        assertEquals("Not enough coins for the ticket", latestDialogMessage());
        assertEquals(0, plays[0]);

        // Enough: the coin server (100 coins) takes the ticket, then the game plays again.
        MGCSharedModel.myCoin = 50;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        buttons.getChildAt(0).performClick();
        // While the server takes it, a loading dialog that can be cancelled says so.
        assertEquals("Loading…", latestDialogMessage());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        // The server path answers asynchronously, so the test polls the looper until the callback
        // has run once. myCoin then reads 20, which matches 50 minus the 30 ticket.
        Poll.until(() -> plays[0] == 1);
        assertEquals(20, MGCSharedModel.myCoin);

        // The host's coin system spends it: the game plays again at once.
        MGCSharedModel.thirdpartyCoin = true;
        MGCSharedModel.myCoin = 50;
        Leto.getInstance().setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(android.content.Context context, MintageRequest request) {
            }

            @Override
            public void requestSpend(SpendRequest request) {
                // Answers result 0 for a 30-coin spend and 1 for any other amount. The callback
                // runs during the click, with no polling, and myCoin stays at 50.
                request.notifySpendResult(new SpendResult(request.getCoin() == 30 ? 0 : 1));
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        buttons.getChildAt(0).performClick();
        assertEquals(2, plays[0]);
        assertEquals(50, MGCSharedModel.myCoin);
        // Clearing the host mintage and the flag sends the next spend back to the server.
        Leto.getInstance().setThirdpartyMintage(null);
        MGCSharedModel.thirdpartyCoin = false;

        // The server refuses a ticket above its balance: asked to try again.
        data.ticket = 80;
        // Locally 100 covers the 80 ticket, so the refusal that follows comes from the server, and
        // plays stays at 2.
        MGCSharedModel.myCoin = 100;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        buttons.getChildAt(0).performClick();
        Poll.until(() -> "The ticket could not be paid. Try again?".equals(latestDialogMessage()));
        assertEquals(2, plays[0]);
    }
}
