/*
 * Feeds a game-center response into IconTicketCache and checks what it keeps. Icons are cached
 * only from groups with compact 19, and for a repeated gameId the later icon wins. A compact-19
 * group without a gameList is tolerated. Tickets are kept per game id, and unknown ids give 0.
 */
package com.vallavan.lib.minigame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.vallavan.lib.minigame.bean.GameCenterResponse;
import com.vallavan.lib.minigame.bean.TicketInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IconTicketCacheTest {
    @Test
    public void cachesIconsOfCompact19OnlyAndUnknownTicketsGiveZero() {
        Gson gson = new Gson();
        // The JSON uses single quotes, which Gson's default lenient parsing accepts. Game a
        // appears twice, so a2.png must replace a1.png, and the compact-3 group's game b is never
        // cached.
        IconTicketCache.cacheGameIcons(gson.fromJson("{'gameCenterData':["
                + "{'compact':19,'gameList':[{'gameId':'a','icon':'a1.png'},{'gameId':'a','icon':'a2.png'}]},"
                + "{'compact':3,'gameList':[{'gameId':'b','icon':'b.png'}]},"
                + "{'compact':19}]}", GameCenterResponse.class));
        assertEquals("a2.png", IconTicketCache.getIconUrl("a"));
        assertNull(IconTicketCache.getIconUrl("b"));

        IconTicketCache.putTicket("a", gson.fromJson("{'ticket':3}", TicketInfo.class));
        assertEquals(3, IconTicketCache.getTicket("a"));
        assertEquals(0, IconTicketCache.getTicket("unknown"));
    }
}
