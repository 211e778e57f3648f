/*
 * Tests DBTPayManagerCom through ChannelPay, a subclass that implements the SDK hooks and the pay,
 * notify and login delegates and records each callback as a string in got. Buying creates an order
 * on StandInServer and passes the order number and the server's charge data to buyPaySDK. The
 * status query and the notify call report back through the delegates. Field checks throw
 * IllegalArgumentException with exact messages, also when called through the DBTClient proxy.
 * Login is retried on the main looper while init has failed.
 */
package com.valdarix.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import standin.Poll;
import com.valdarix.common.pay.DBTPayData;
import com.valdarix.common.pay.DBTPayInfo;
import com.valdarix.common.pay.PayConfig;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CommonEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTPayManagerComTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ChannelPay pay = new ChannelPay();

    /** A channel's pay manager, as the game hands it in; it records what reaches it and its delegates. */
    public static class ChannelPay extends DBTPayManagerCom
            implements DBTPayManager.PayDelegate, DBTPayManager.NotifyDelegate, DBTPayManager.LoginDelegate {
        /**
         * Records arrive in call order. The first entry of a buy is "buy " followed by the order
         * number.
         */
        final List<String> got = new ArrayList<>();
        /**
         * Left false, so initInApplication leaves isInitSuccess false and the login retry path is
         * taken.
         */
        boolean initOk;
        String charge;

        protected void initPaySDK(Application app) { isInitSuccess = initOk; }
        /**
         * Whenever the SDK login is reached, it succeeds at once, so a single "login" record shows
         * that a retry got through.
         */
        protected void loginPaySDK(Activity activity, LoginDelegate delegate) { loginSucceed(new UserInfo(), delegate); }
        protected void buyPaySDK(Activity activity, DBTPayData data, String pingppResult, PayDelegate delegate) {
            got.add("buy " + data.orderNo);
            charge = pingppResult;
        }
        protected void exitPaySDK(Activity activity, ExitDelegate delegate) { }
        /**
         * ext1 "e1" must appear in the order request.
         */
        protected PayConfig getPayConfigIn() { return new PayConfig("e1", null, null); }
        public void onPayComplete(String orderNo, String status) { got.add("complete " + orderNo + " " + status); }
        public void onPayFailed(String code, String msg) { got.add("failed " + code); }
        public void onNotifySuccess() { got.add("notified"); }
        public void onNotifyFailed(String code, String msg) { got.add("notify failed " + code); }
        public void onLoginSuccess(UserInfo userInfo) { got.add("login"); }
        public void onLoginFailed(int code, String msg) { got.add("login failed"); }
    }

    private static DBTPayInfo info(String prodId, String prodName, String body, String cpOrderNo) {
        DBTPayInfo info = new DBTPayInfo();
        info.prodId = prodId;
        info.prodName = prodName;
        info.body = body;
        info.cpOrderNo = cpOrderNo;
        // Every payment info built here uses the same amount, so only the four checked fields
        // vary.
        info.amount = "6";
        return info;
    }

    @Test
    public void buyOrdersOnTheServerPaysWithTheOrderNumberAndStaysUnpaid() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            pay.buyProduct(activity, info("p1", "Gems", "60 gems", "cp-1"), pay);
            // The buy runs asynchronously, so the test waits until buyPaySDK has recorded the
            // order.
            Poll.until(() -> !pay.got.isEmpty());
            // reduce keeps the last matching request, which is this test's order.
            String order = CommonEndpoints.requests.stream().filter(r -> r.startsWith("/pay/newOrder.do")).reduce((a, b) -> b).get();
            assertTrue(order, order.contains("prodId=p1") && order.contains("cpOrderNo=cp-1") && order.contains("currency=CNY")
                    && order.contains("ext1=e1") && order.contains("dbtid=5a1b2c3d4e5f6a7b8c9d0e1f"));
            // Removes the four-character "buy " prefix.
            String orderNo = pay.got.get(0).substring(4);
            // Order numbers start with "DBT", and the charge data shows the order as unpaid.
            assertTrue(orderNo.startsWith("DBT") && pay.charge.contains("\"paid\":false"));

            pay.qryPayStatusByServer(orderNo, pay);
            pay.notifyProductResult(activity, orderNo, "1", "delivered", pay);
            // Three records are expected: the buy, the status completion and the notification.
            Poll.until(() -> pay.got.size() == 3);
            // Nothing was paid, so the queried status is CommonEndpoints.UNPAID.
            assertTrue(pay.got.containsAll(List.of("complete " + orderNo + " " + CommonEndpoints.UNPAID, "notified")));
        } finally {
            server.stop();
        }
    }

    private static void assertRefused(String message, ThrowingRunnable call) {
        // Checks both the exception type and its exact message.
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }

    @Test
    public void fieldChecksThrowAsWritten() {
        // Each message is compared as written. The order of the checks is exercised by leaving
        // exactly one field empty per call.
        assertRefused("支付对象不能为空", () -> pay.buyProduct(activity, null, pay));
        assertRefused("支付项ID不能为空", () -> pay.buyProduct(activity, info("", "n", "b", "c"), pay));
        assertRefused("商品名称不能为空", () -> pay.buyProduct(activity, info("p", null, "b", "c"), pay));
        assertRefused("商品描述信息不能为空", () -> pay.buyProduct(activity, info("p", "n", "", "c"), pay));
        assertRefused("CP端订单号不能为空", () -> pay.buyProduct(activity, info("p", "n", "b", null), pay));
        assertRefused("DBT订单号不能为空", () -> pay.notifyProductResult(activity, "", "1", null, pay));
        assertRefused("支付道具通知状态不能为空", () -> pay.notifyProductResult(activity, "DBT1", null, null, pay));

        // Through the registry, as the game calls it, the checks reach the game as thrown; a field
        // holding '&' is refused before the order is sent.
        DBTClient.unregisterManager(DBTPayManager.class);
        DBTClient.registerManager(DBTPayManager.class, ChannelPay.class.getName());
        DBTPayManager registered = DBTClient.getManager(DBTPayManager.class);
        DBTClient.unregisterManager(DBTPayManager.class);
        assertRefused("CP端订单号不能为空", () -> registered.buyProduct(activity, info("p", "n", "b", null), pay));
        // A field holding '&' is refused with its own exact message, before any order request is
        // sent.
        assertRefused("请求测试不能包含&字符", () -> registered.buyProduct(activity, info("p", "Gems & Coins", "b", "c"), pay));
    }

    @Test
    public void loginIsRetriedEveryThreeSecondsThreeTimesWhileInitFailed() {
        Looper looper = Looper.getMainLooper();
        // initOk is false here, so init fails and the login that follows starts the 3 s retries.
        pay.initInApplication(activity.getApplication());
        pay.thirdUserLogin(activity, pay);
        for (int i = 0; i < 4; i++) {
            // Four 3 s idles, 12 s in all, cover three retries and one more interval. The test
            // expects the count to stop at 3, the retry flag to be cleared and no login to be
            // recorded.
            shadowOf(looper).idleFor(Duration.ofSeconds(3));
        }
        assertTrue(pay.retryLoginCount == 3 && !pay.isRetryLogin && pay.got.isEmpty());

        pay.initInApplication(activity.getApplication());
        pay.thirdUserLogin(activity, pay);
        shadowOf(looper).idleFor(Duration.ofSeconds(3));
        // Init is marked as successful between two retries, so the next retry logs in and records
        // "login".
        pay.isInitSuccess = true;
        shadowOf(looper).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("login"), pay.got);
    }
}
