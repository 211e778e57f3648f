/*
 * Holds process-wide static maps from game id to icon URL and from game id to TicketInfo, plus
 * three public flags. Icons are filled in bulk, but only from those categories of a
 * GameCenterResponse whose compact value is 19. Tickets are stored one at a time through
 * putTicket.
 */
package com.vallavan.lib.minigame.cache;

import com.vallavan.lib.minigame.bean.GameCenterCategory;
import com.vallavan.lib.minigame.bean.GameCenterItem;
import com.vallavan.lib.minigame.bean.GameCenterResponse;
import com.vallavan.lib.minigame.bean.TicketInfo;

import java.util.HashMap;
import java.util.Map;

public final class IconTicketCache {
    /**
     * Plain HashMaps with no synchronization. Entries are never removed here, and a later put with
     * the same id replaces the earlier one.
     */
    private static Map<String, String> iconCache = new HashMap<>();
    private static Map<String, TicketInfo> ticketCache = new HashMap<>();

    public static int sceneType = 1;
    public static boolean loaded = false;
    public static boolean autoShow = false;

    public static void cacheGameIcons(GameCenterResponse gameCenterResponse) {
        if (gameCenterResponse.getGameCenterData() != null) {
            for (GameCenterCategory category : gameCenterResponse.getGameCenterData()) {
                // Only categories with compact 19 are cached; a category with compact 3, for
                // example, is skipped entirely.
                if (category.getCompact() == 19) {
                    if (category.getGameList() != null) {
                        for(GameCenterItem gameCenterItem : category.getGameList()) {
                            iconCache.put(gameCenterItem.getGameId(), gameCenterItem.getIcon());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the id was never cached.
     */
    public static String getIconUrl(String gameId) {
        return iconCache.get(gameId);
    }

    public static void putTicket(String gameId, TicketInfo ticketInfo) {
        ticketCache.put(gameId, ticketInfo);
    }

    /**
     * Returns 0 when no ticket was stored for the id.
     */
    public static int getTicket(String gameId) {
        TicketInfo ticketInfo = ticketCache.get(gameId);
        if (ticketInfo != null) {
            return ticketInfo.getTicket();
        } else {
            return 0;
        }
    }

}
