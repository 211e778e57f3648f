/*
 * Stand-in for the CGC game server (http://api.example/game/...): the user info, news, banner,
 * ranks, wallet pool, matchmaking, coupons, challenge awards, score reports, tasks, the two coins
 * and their records, and the recharges. It decodes what the client sends (query, JSON body or
 * "blackParams") and answers {"code": "200", "msg": "ok", "data": ...} or a failure code. It keeps
 * the users, their coins, scores and claims in memory; recharges for money answer unpaid.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.util.MD5;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CgcEndpoints {
    /** The game's key that score reports and coin updates are signed with. */
    public static final String CP_KEY = "cgc-game-key";
    private static final byte[] BLACK_PARAMS_KEY = "cgc-black-params".getBytes(StandardCharsets.UTF_8);
    private static final long TOKEN_LIFETIME = 24 * 3600 * 1000L;
    private static final long MAX_REQUEST_AGE = 10 * 60 * 1000L;
    private static final int CHECK_IN_AWARD = 20;
    private static final Map<String, Integer> TASK_AWARDS = new LinkedHashMap<>();

    static {
        TASK_AWARDS.put("daily_play", 100);
        TASK_AWARDS.put("share_game", 50);
    }

    private static final Gson GSON = new Gson();

    private static final class User {
        String guid;
        String token;
        long tokenExpireTime;
        int coinOne;
        int coinTwo;
        String checkInDay;
        final Map<String, Integer> bestScores = new HashMap<>();
        final Set<String> claims = new HashSet<>();
        final JsonArray coinOneFlow = new JsonArray();
        final JsonArray coinTwoFlow = new JsonArray();
    }

    private static final class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Answer {
        JsonElement answer(JsonObject request, User user) throws Refused;
    }

    private final StandInServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();

    private CgcEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        CgcEndpoints cgc = new CgcEndpoints(s);
        cgc.open("/game/user/createOrGetUserInfo", (req, none) -> cgc.userInfo(req));
        cgc.open("/game/gameIndex/getGameNews", (req, none) -> array(obj("id", 1, "title", "Weekly challenge",
                "packageName", str(req, "packageName"), "channel", str(req, "channel"))));
        cgc.open("/game/gameIndex/getBannerImg", (req, none) -> array(obj("id", 1,
                "imageUrl", "http://api.example/files/banner/1.png", "packageName", str(req, "packageName"))));
        cgc.open("/game/gameIndex/getAllWalletPool", (req, none) -> cgc.walletPool());
        cgc.login("/game/rank/rankInfo", cgc::ranks);
        cgc.login("/game/gameIndex/getGamers", (req, user) -> {
            JsonArray gamers = new JsonArray();
            cgc.users.keySet().stream().filter(guid -> !guid.equals(user.guid)).forEach(gamers::add);
            return obj("gameId", str(req, "gameId"), "gamers", gamers);
        });
        cgc.login("/game/coupon/getTodayCoupon", (req, user) -> {
            String couponId = str(req, "gameId") + "-" + LocalDate.now();
            return obj("gameId", str(req, "gameId"), "couponId", couponId, "claimed", user.claims.contains("coupon:" + couponId));
        });
        cgc.login("/game/coupon/videoTodayCoupon", (req, user) -> {
            claim(user, "coupon:" + str(req, "couponId"), "coupon already claimed");
            return obj("gameId", str(req, "gameId"), "couponId", str(req, "couponId"), "claimed", true);
        });
        cgc.login("/game/coupon/getChallengeAwardList", (req, user) -> {
            JsonArray awards = new JsonArray();
            user.bestScores.forEach((gameId, score) -> awards.add(obj("gameId", gameId, "score", score,
                    "claimed", user.claims.contains("challenge:" + gameId))));
            return awards;
        });
        cgc.login("/game/coupon/updateState", (req, user) -> {
            String gameId = str(req, "gameId");
            if (!user.bestScores.containsKey(gameId)) {
                throw new Refused("404", "no challenge award for " + gameId);
            }
            claim(user, "challenge:" + gameId, "challenge award already claimed");
            return obj("gameId", gameId, "claimed", true);
        });
        cgc.login("/game/task/reportScore", (req, user) -> {
            checkAuth(req);
            JsonObject actions = req.getAsJsonObject("actions");
            String gameId = str(actions, "gameId");
            int score = actions.get("score").getAsInt();
            user.bestScores.merge(gameId, score, Math::max);
            return obj("requestId", str(req, "requestId"), "gameId", gameId, "score", score, "best", user.bestScores.get(gameId));
        });
        cgc.login("/game/task/getGamePageTaskList", (req, user) -> {
            JsonArray tasks = new JsonArray();
            TASK_AWARDS.forEach((code, award) -> tasks.add(obj("taskCode", code, "award", award,
                    "received", user.claims.contains("task:" + code))));
            return tasks;
        });
        cgc.login("/game/task/receiveTaskAwardForSdk", (req, user) -> {
            String taskCode = str(req, "taskCode");
            Integer award = TASK_AWARDS.get(taskCode);
            if (award == null) {
                throw new Refused("404", "no task " + taskCode);
            }
            claim(user, "task:" + taskCode, "task award already received");
            changeCoinOne(user, award, "task " + taskCode);
            return obj("taskCode", taskCode, "award", award, "gameCoinOne", user.coinOne);
        });
        cgc.login("/game/task/receiveGameCheckInAwardForSdk", (req, user) -> {
            claim(user, "checkIn:" + LocalDate.now(), "already checked in today");
            changeCoinOne(user, CHECK_IN_AWARD, "check in");
            return obj("award", CHECK_IN_AWARD, "gameCoinOne", user.coinOne);
        });
        Answer coinOneUpdate = (req, user) -> {
            checkAuth(req);
            int change = req.get("gameCoinOne").getAsInt();
            changeCoinOne(user, req.get("opType").getAsInt() == 0 ? -change : change, "game op " + req.get("opType"));
            return obj("opType", req.get("opType").getAsInt(), "gameCoinOne", user.coinOne);
        };
        cgc.login("/game/gameCoinOne/updateGameCoinOneForGameCP", coinOneUpdate);
        cgc.login("/game/gameCoinOne/updateGameCoinOneByGeneralForSdk", coinOneUpdate);
        cgc.login("/game/gameCoinOne/updateGameCoinOneForSdk", (req, user) -> {
            user.bestScores.clear();
            return obj("guid", user.guid, "erased", true);
        });
        cgc.login("/game/gameCoinOne/getGameCoinOneFlowRecordForSdk", (req, user) -> user.coinOneFlow);
        cgc.login("/game/gameCoinTwo/getGameCoinTwoFlowRecordForSdk", (req, user) -> user.coinTwoFlow);
        cgc.login("/game/gameCoinTwo/exchangeForSdk", (req, user) -> {
            changeCoinTwo(user, -req.get("gameCoinTwo").getAsInt(), "exchange");
            return obj("gameCoinTwo", user.coinTwo);
        });
        cgc.login("/game/recharge/rechargeListForSdk", (req, user) -> moneyRecharges());
        cgc.login("/game/recharge/rechargeListForH5", (req, user) -> coinRecharges());
        cgc.login("/game/recharge/rechargeForSdk", (req, user) -> {
            JsonObject item = find(moneyRecharges(), req.get("typeId").getAsInt());
            // the billing stand-in: a recharge for money stays unpaid
            return obj("typeId", item.get("typeId"), "type", str(req, "type"), "paid", false, "gameCoinTwo", user.coinTwo);
        });
        cgc.login("/game/recharge/rechargeForGame", (req, user) -> {
            JsonObject item = find(coinRecharges(), req.get("typeId").getAsInt());
            int cost = item.get("gameCoinOne").getAsInt();
            if (user.coinOne < cost) {
                throw new Refused("402", "not enough coin one");
            }
            changeCoinOne(user, -cost, "recharge " + item.get("typeId"));
            changeCoinTwo(user, item.get("gameCoinTwo").getAsInt(), "recharge " + item.get("typeId"));
            return obj("typeId", item.get("typeId"), "type", str(req, "type"), "gameCoinOne", user.coinOne, "gameCoinTwo", user.coinTwo);
        });
    }

    private JsonElement userInfo(JsonObject req) {
        String deviceId = str(req, "deviceId");
        User user = deviceId == null ? null : usersByDevice.get(deviceId);
        if (user == null) {
            user = new User();
            user.guid = "cgc" + (users.size() + 1);
            users.put(user.guid, user);
            if (deviceId != null) {
                usersByDevice.put(deviceId, user);
            }
        }
        user.token = UUID.randomUUID().toString();
        user.tokenExpireTime = System.currentTimeMillis() + TOKEN_LIFETIME;
        return obj("guid", user.guid, "token", user.token, "tokenExpireTime", user.tokenExpireTime,
                "gameCoinOne", user.coinOne, "gameCoinTwo", user.coinTwo);
    }

    private JsonElement walletPool() {
        int coinOne = 0;
        int coinTwo = 0;
        for (User user : users.values()) {
            coinOne += user.coinOne;
            coinTwo += user.coinTwo;
        }
        return obj("users", users.size(), "gameCoinOne", coinOne, "gameCoinTwo", coinTwo);
    }

    /** Today's ranks are the users' best scores; yesterday's were kept by no run of this server. */
    private JsonElement ranks(JsonObject req, User user) {
        int pageNum = req.get("pageNum").getAsInt();
        int pageSize = req.get("pageSize").getAsInt();
        List<User> ranked = new ArrayList<>();
        if ("today".equals(str(req, "dayType"))) {
            users.values().stream().filter(u -> !u.bestScores.isEmpty()).forEach(ranked::add);
            ranked.sort((a, b) -> best(b) - best(a));
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(ranked.size(), pageNum * pageSize); i++) {
            list.add(obj("rank", i + 1, "guid", ranked.get(i).guid, "score", best(ranked.get(i))));
        }
        return obj("dayType", str(req, "dayType"), "pageNum", pageNum, "pageSize", pageSize,
                "total", ranked.size(), "guid", user.guid, "list", list);
    }

    private static int best(User user) {
        return user.bestScores.values().stream().max(Integer::compare).orElse(0);
    }

    private static JsonArray moneyRecharges() {
        return array(obj("typeId", 1, "type", "coinTwo", "price", "6.00", "gameCoinTwo", 60),
                obj("typeId", 2, "type", "coinTwo", "price", "30.00", "gameCoinTwo", 320));
    }

    private static JsonArray coinRecharges() {
        return array(obj("typeId", 1, "type", "coinTwo", "gameCoinOne", 100, "gameCoinTwo", 1),
                obj("typeId", 2, "type", "coinTwo", "gameCoinOne", 1000, "gameCoinTwo", 12));
    }

    private static JsonObject find(JsonArray items, int typeId) throws Refused {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("typeId").getAsInt() == typeId) {
                return item.getAsJsonObject();
            }
        }
        throw new Refused("404", "no recharge " + typeId);
    }

    private static void claim(User user, String what, String refusal) throws Refused {
        if (!user.claims.add(what)) {
            throw new Refused("409", refusal);
        }
    }

    private static void changeCoinOne(User user, int change, String reason) throws Refused {
        if (user.coinOne + change < 0) {
            throw new Refused("402", "not enough coin one");
        }
        user.coinOne += change;
        user.coinOneFlow.add(obj("change", change, "balance", user.coinOne, "reason", reason));
    }

    private static void changeCoinTwo(User user, int change, String reason) throws Refused {
        if (user.coinTwo + change < 0) {
            throw new Refused("402", "not enough coin two");
        }
        user.coinTwo += change;
        user.coinTwoFlow.add(obj("change", change, "balance", user.coinTwo, "reason", reason));
    }

    /** auth must be the upper-case MD5 of requestId and the game's key. */
    private static void checkAuth(JsonObject req) throws Refused {
        String expected = MD5.md5(str(req, "requestId") + CP_KEY).toUpperCase();
        if (!expected.equals(str(req, "auth"))) {
            throw new Refused("403", "auth failed");
        }
    }

    private void open(String path, Answer answer) {
        endpoint(path, answer, false);
    }

    private void login(String path, Answer answer) {
        endpoint(path, answer, true);
    }

    private void endpoint(String path, Answer answer, boolean needsLogin) {
        server.handle(path, ex -> {
            JsonObject reply;
            synchronized (this) {
                try {
                    JsonObject req = request(ex);
                    User user = null;
                    if (needsLogin) {
                        user = users.get(str(req, "guid"));
                        if (user == null || !user.token.equals(str(req, "token")) || System.currentTimeMillis() > user.tokenExpireTime) {
                            throw new Refused("401", "login info invalid");
                        }
                    }
                    reply = obj("code", "200", "msg", "ok", "data", answer.answer(req, user));
                } catch (Refused e) {
                    reply = obj("code", e.code, "msg", e.getMessage());
                } catch (RuntimeException e) {
                    reply = obj("code", "400", "msg", "bad request: " + e);
                }
            }
            server.replyJson(ex, reply.toString());
        });
    }

    /** The request's parameters: the query of a GET, the JSON body of a POST, decoded from blackParams when sent so. */
    private static JsonObject request(HttpExchange ex) throws IOException, Refused {
        if ("GET".equals(ex.getRequestMethod())) {
            return GSON.toJsonTree(StandInServer.query(ex)).getAsJsonObject();
        }
        JsonObject body = JsonParser.parseString(new String(StandInServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!body.has("blackParams")) {
            return body;
        }
        return JsonParser.parseString(decodeBlackParams(body.get("blackParams").getAsString())).getAsJsonObject();
    }

    /** Base64 of [mode][IV][AES-128/CBC cipher text]; mode 'T' puts the time of sending before the JSON. */
    private static String decodeBlackParams(String blackParams) throws Refused {
        ByteBuffer in = ByteBuffer.wrap(Base64.getDecoder().decode(blackParams));
        byte mode = in.get();
        byte[] iv = new byte[16];
        in.get(iv);
        byte[] sealed = new byte[in.remaining()];
        in.get(sealed);
        ByteBuffer plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BLACK_PARAMS_KEY, "AES"), new IvParameterSpec(iv));
            plain = ByteBuffer.wrap(cipher.doFinal(sealed));
        } catch (GeneralSecurityException e) {
            throw new Refused("400", "blackParams do not decode");
        }
        if (mode == 'T' && Math.abs(System.currentTimeMillis() - plain.getLong()) > MAX_REQUEST_AGE) {
            throw new Refused("403", "request too old");
        } else if (mode != 'T' && mode != 'D') {
            throw new Refused("400", "unknown blackParams mode");
        }
        return new String(plain.array(), plain.position(), plain.remaining(), StandardCharsets.UTF_8);
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return json;
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }
}
