/*
 * Stand-in for the common SDK's servers: the online config (config.service.example
 * /opsQry/query.do), the statistics (stats.example /eventUp/report.do) and the pay server
 * (pay.service.example /pay/*), a billing service that is not rebuilt: its orders stay unpaid.
 * It decodes ENCODE_DATA as EncryptUtil and UserAppEnv encode it, keeps each decoded request in
 * requests, and answers in the form the client reads (AESCrypt with the client's keys).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.valdarix.common.utils.AESCrypt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CommonEndpoints {
    private static final String CONFIG_KEY = "YOUR_CONFIG_AES_KEY";
    private static final String PAY_KEY = "YOUR_PAY_AES_KEY";
    private static final String IV = "0000000000000000";
    private static final byte[] EASY_KEY = "dbt".getBytes(StandardCharsets.UTF_8);
    private static final int DYNAMIC_KEY_LENGTH = 16;
    /** The platform status of an order that nobody paid. */
    public static final String UNPAID = "0";

    /** The online config that /opsQry/query.do answers. */
    public static final Map<String, String> config = new ConcurrentHashMap<>();
    /** Each decoded request: its path, a space, the decoded text (JSON, or "k=v&..." for pay). */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** While set, the statistics endpoint refuses every upload with this error code, as a busy server does. */
    public static volatile Integer refuseReports;
    private static final AtomicInteger orderCount = new AtomicInteger();

    private CommonEndpoints() {
    }

    static void register(StandInServer s) {
        s.handle("/opsQry/query.do", ex -> {
            String json = easyDecode(StandInServer.query(ex).get("ENCODE_DATA"));
            requests.add("/opsQry/query.do " + json);
            JsonObject params = JsonParser.parseString(json).getAsJsonObject();
            JsonObject reply = new JsonObject();
            if (!params.has("dbtid")) {
                reply.addProperty("code", "1");
                reply.addProperty("msg", "no dbtid");
            } else {
                reply.addProperty("code", "0");
                reply.add("opsContents", new Gson().toJsonTree(config));
            }
            s.reply(ex, 200, "text/plain", AESCrypt.encrypt(reply.toString(), CONFIG_KEY, IV).getBytes(StandardCharsets.UTF_8));
        });
        s.handle("/eventUp/report.do", ex -> {
            Map<String, String> form = form(ex);
            String data = form.get("ENCODE_DATA");
            String json = AESCrypt.decrypt(data.substring(DYNAMIC_KEY_LENGTH), data.substring(0, DYNAMIC_KEY_LENGTH), IV);
            requests.add("/eventUp/report.do " + json);
            if (refuseReports != null) {
                s.replyJson(ex, "{\"code\":" + refuseReports + ",\"msg\":\"server busy\"}");
                return;
            }
            boolean signed = MD5.md5(json).equals(form.get("sign"));
            s.replyJson(ex, signed ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":1,\"msg\":\"bad sign\"}");
        });
        s.handle("/pay/newOrder.do", ex -> {
            Map<String, String> params = payParams(ex, "/pay/newOrder.do");
            JsonObject reply = new JsonObject();
            if (isEmpty(params.get("prodId")) || isEmpty(params.get("cpOrderNo")) || isEmpty(params.get("dbtid"))) {
                reply.addProperty("code", "1");
                reply.addProperty("msg", "missing prodId, cpOrderNo or dbtid");
            } else {
                String orderNo = "DBT" + orderCount.incrementAndGet();
                JsonObject charge = new JsonObject();
                charge.addProperty("orderNo", orderNo);
                charge.addProperty("amount", params.get("amount"));
                charge.addProperty("paid", false);
                reply.addProperty("code", "0");
                reply.addProperty("msg", "ok");
                reply.addProperty("orderNo", orderNo);
                reply.addProperty("pingppResult", charge.toString());
            }
            payReply(s, ex, reply);
        });
        s.handle("/pay/qryOrderStatus.do", ex -> {
            Map<String, String> params = payParams(ex, "/pay/qryOrderStatus.do");
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            List<Map<String, String>> result = new ArrayList<>();
            for (String orderNo : params.getOrDefault("orderNos", "").split(",")) {
                if (!orderNo.isEmpty()) {
                    Map<String, String> status = new LinkedHashMap<>();
                    status.put("orderNo", orderNo);
                    status.put("platStatus", UNPAID);
                    result.add(status);
                }
            }
            reply.add("result", new Gson().toJsonTree(result));
            payReply(s, ex, reply);
        });
        s.handle("/pay/upSendResultClient.do", ex -> {
            Map<String, String> params = payParams(ex, "/pay/upSendResultClient.do");
            JsonObject reply = new JsonObject();
            boolean ok = !isEmpty(params.get("orderNo")) && !isEmpty(params.get("status"));
            reply.addProperty("code", ok ? "0" : "1");
            reply.addProperty("msg", ok ? "ok" : "missing orderNo or status");
            payReply(s, ex, reply);
        });
    }

    /** EncryptUtil.DBT_EasyEncrypt undone: URL-safe Base64, then the XOR with the fixed key. */
    private static String easyDecode(String data) {
        byte[] bytes = Base64.getUrlDecoder().decode(data);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= EASY_KEY[i % EASY_KEY.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** UserAppEnv's command "3" undone: AES with the pay key, then "k=v&k=v". */
    private static Map<String, String> payParams(HttpExchange ex, String path) throws IOException {
        String text = AESCrypt.decrypt(form(ex).get("ENCODE_DATA"), PAY_KEY, IV);
        requests.add(path + " " + text);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static void payReply(StandInServer s, HttpExchange ex, JsonObject reply) throws IOException {
        s.reply(ex, 200, "text/plain", AESCrypt.encrypt(reply.toString(), PAY_KEY, IV).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return StandInServer.form(new String(StandInServer.body(ex), StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
