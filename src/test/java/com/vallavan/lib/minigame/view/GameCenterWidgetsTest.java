/*
 * Exercises the small game-center widgets on a plain activity. PlayNowButton and RankTopGame
 * report clicks to a GameJumpListener with a one-based position, and PlayNowButton shows a toast
 * instead when the game has no package URL. TabButton hands back the same category object it was
 * given. SwitchButton is driven with raw touch events and the main looper, so its checked state
 * changes only once its animation has run.
 */
package com.vallavan.lib.minigame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallavan.lib.minigame.bean.GameCenterCategory;
import com.vallavan.lib.minigame.bean.GameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCenterWidgetsTest {
    private final Gson gson = new Gson();

    @Test
    public void clicksReportPositionPlusOneOrToastNotOnline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> jumps = new ArrayList<>();
        // Each jump is recorded as id@position, so the expected list shows both which game was
        // reported and the position the widget passed.
        GameJumpListener listener = (game, reportItem) -> jumps.add(game.getId() + "@" + reportItem.getPosition());

        PlayNowButton offline = new PlayNowButton(activity);
        // An empty packageurl counts as not online: the click shows the toast and never reaches
        // the listener.
        offline.setGame(gson.fromJson("{'id':'g1','packageurl':''}", GameModel.class), 0, listener);
        offline.performClick();
        assertEquals("This game is not online yet", ShadowToast.getTextOfLatestToast());
        assertTrue(jumps.isEmpty());

        PlayNowButton online = new PlayNowButton(activity);
        online.setGame(gson.fromJson("{'id':'g2','packageurl':'http://files.example/g2.zip'}", GameModel.class), 0, listener);
        online.performClick();
        RankTopGame top = new RankTopGame(activity);
        top.setGame(gson.fromJson("{'id':'g3','name':'Third'}", GameModel.class), 2, listener);
        top.performClick();
        // Index 0 is reported as position 1 and index 2 as position 3, so widgets add one to the
        // index they were given.
        assertEquals(Arrays.asList("g2@1", "g3@3"), jumps);

        TabButton tab = new TabButton(activity);
        GameCenterCategory category = gson.fromJson("{'name':'Puzzle'}", GameCenterCategory.class);
        tab.setTabData(category);
        List<GameCenterCategory> tabs = new ArrayList<>();
        tab.setOnTabClickListener(tabs::add);
        tab.performClick();
        assertSame(category, tabs.get(0));
    }

    /**
     * Sends one touch event at the given x, vertically centred on the button, and recycles it
     * afterwards because obtain takes it from a shared pool.
     */
    private static void touch(SwitchButton button, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, button.getHeight() / 2f, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void switchTogglesThroughItsAnimationAndNotifies() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchButton button = new SwitchButton(activity);
        // The button is placed in the activity and the looper idled so it has a size before
        // touches use getHeight and its minButtonX and maxButtonX bounds.
        activity.setContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> changes = new ArrayList<>();
        button.setOnCheckedChangeListener((view, isChecked) -> changes.add(isChecked));

        // A tap switches on once the animation has ended.
        touch(button, MotionEvent.ACTION_DOWN, button.minButtonX);
        touch(button, MotionEvent.ACTION_UP, button.minButtonX);
        // Right after the tap the listener has not fired; 500 ms of looper time lets the animation
        // finish, and only then is true delivered and buttonX at maxButtonX.
        assertTrue(changes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList(true), changes);
        assertEquals(button.maxButtonX, button.currentState.buttonX, 0.01f);

        // A long press drags the button; let go on the other side, it switches off.
        touch(button, MotionEvent.ACTION_DOWN, button.maxButtonX);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Holding the press for 500 ms without lifting puts the button in animationState 2, the
        // state in which a move drags it.
        assertEquals(2, button.animationState);
        // Dragging to x 0 and lifting there, past minButtonX, ends unchecked. The final checks see
        // the button at minButtonX with the unchecked colour and animationState back to 0.
        touch(button, MotionEvent.ACTION_MOVE, 0);
        touch(button, MotionEvent.ACTION_UP, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList(true, false), changes);
        assertEquals(button.minButtonX, button.currentState.buttonX, 0.01f);
        assertEquals(button.uncheckedColor, button.currentState.stateColor);
        assertEquals(0, button.animationState);
    }
}
