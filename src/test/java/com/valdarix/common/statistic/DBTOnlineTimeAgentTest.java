/*
 * Tests DBTOnlineTimeAgent's timer task by building the private OnlineTimeTask through reflection
 * and running it by hand. The task counts only while an activity is in the foreground, which
 * UserApp tracks. Its first foreground run loads the stored time, and each later run adds 20 s,
 * saves the total and calls every registered callback with the total and the step.
 */
package com.valdarix.common.statistic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** Runs with UserApp, whose start tracks the foreground. */
@RunWith(RobolectricTestRunner.class)
public class DBTOnlineTimeAgentTest {

    @Test
    public void foregroundTimeIsCountedSavedAndCalledBack() throws Exception {
        Context app = UserApp.curApp();
        // 100 s is stored, so the expected total after one counted run is 100 + 20 = 120.
        SharedPreferencesUtil.setLong(app, DBTOnlineTimeAgent.SP_KEY_LIVETIME, 100);
        List<String> saves = new ArrayList<>();
        DBTOnlineTimeAgent agent = DBTOnlineTimeAgent.instance();
        agent.addTimeCallbck((now, duration) -> saves.add(now + "/" + duration));
        // The timer task that init(app) schedules every 20 s, run here by hand.
        Constructor<?> constructor = Class.forName(DBTOnlineTimeAgent.class.getName() + "$OnlineTimeTask")
                .getDeclaredConstructor(DBTOnlineTimeAgent.class, Context.class, long.class);
        constructor.setAccessible(true);
        // The constructor takes the outer agent, the context and the starting live time read from
        // storage.
        Runnable task = (Runnable) constructor.newInstance(agent, app, agent.getLiveTimeSp());

        task.run(); // in the background: nothing
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        task.run(); // first foreground run: loads 100
        task.run(); // + 20 s
        controller.pause().stop();
        task.run(); // in the background again: nothing
        // The runs in the background add nothing, and the first foreground run only loads, which
        // leaves a single 20 s step and a single callback call.
        assertEquals(120, agent.getLiveTimeSp());
        assertEquals("[120/20]", saves.toString());
    }
}
