/*
 * Stand-in for the mini-game coin server (MGCApiUtil and the minigame ApiUtil): grants coins in
 * two signed steps and spends them, keeping the player's coin balance between requests.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.util.MD5;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class MiniGameEndpoints {
    /** Seconds of play that earn one coin. */
    private static final int SECONDS_PER_COIN = 10;

    private final StandInServer server;
    private int coins = 100;

    private MiniGameEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        MiniGameEndpoints e = new MiniGameEndpoints(s);
        s.handle("/mgc/coin/preAddCoin", e::preAddCoin);
        s.handle("/mgc/coin/addCoin", e::addCoin);
        s.handle("/mgc/coin/reportThirdpartyMintage", e::reportThirdpartyMintage);
        s.handle("/mgc/coin/spendCoin", e::spendCoin);
    }

    /** The coins that the played time earns, with the sign that addCoin must bring back. */
    private void preAddCoin(HttpExchange ex) throws IOException {
        JsonObject request = request(ex);
        String appId = request.get("app_id").getAsString();
        int coin = request.get("game_time").getAsInt() / SECONDS_PER_COIN;
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        data.addProperty("sign", sign(appId, coin));
        answer(ex, "200", "", data);
    }

    private synchronized void addCoin(HttpExchange ex) throws IOException {
        JsonObject request = request(ex);
        int coin = request.get("coin").getAsInt();
        if (!sign(request.get("app_id").getAsString(), coin).equals(request.get("sign").getAsString())) {
            answer(ex, "1002", "bad sign", null);
            return;
        }
        coins += coin;
        JsonObject data = new JsonObject();
        data.addProperty("add_coin", coin);
        data.addProperty("coins", coins);
        answer(ex, "200", "", data);
    }

    private void reportThirdpartyMintage(HttpExchange ex) throws IOException {
        request(ex);
        answer(ex, "200", "", null);
    }

    private synchronized void spendCoin(HttpExchange ex) throws IOException {
        int coin = request(ex).get("coin").getAsInt();
        if (coin > coins) {
            answer(ex, "1003", "not enough coins", null);
            return;
        }
        coins -= coin;
        JsonObject data = new JsonObject();
        data.addProperty("coins", coins);
        answer(ex, "200", "", data);
    }

    private static JsonObject request(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(StandInServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void answer(HttpExchange ex, String code, String msg, JsonObject data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", data);
        server.replyJson(ex, json.toString());
    }

    private static String sign(String appId, int coin) {
        return MD5.md5(appId + ":" + coin);
    }
}
