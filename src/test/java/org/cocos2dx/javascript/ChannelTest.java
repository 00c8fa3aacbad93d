/*
 * Drives the channel flows the way the game does. The test calls AppActivity's private static
 * bridge methods by reflection, then drains the main looper so that callbacks posted through the
 * Cocos2dxHelper stub run. It then reads the scripts the bridge stub logged. The MiCommplatform
 * stub decides each outcome: pay answers -18003 unless its payCode is changed by reflection. The
 * @Before setup creates the activity, which also gives SDKWrapper its channel.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The game reaches AppActivity's private static methods through the script bridge's reflection;
 * the tests call them the same way and read what reached the game from the bridge's log.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * A complete order, with id order-1 and price 6; payWithBadOrderStartsNoPayment shows that an
     * order holding only cpOrderId is rejected before the SDK is called.
     */
    private static final String ORDER = "{\"cpOrderId\":\"order-1\",\"cpUserInfo\":\"u\",\"price\":6,\"remain\":\"0\","
            + "\"vip\":\"1\",\"level\":\"9\",\"partyName\":\"p\",\"actorName\":\"a\",\"actorId\":\"3\",\"serverName\":\"s1\"}";

    @Before
    public void startGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * A null argument selects the no-argument overload, otherwise the single-String one; invoke
     * gets null as the target because the methods are static.
     */
    private static Object callFromGame(String name, String argument) throws Exception {
        Method method = argument == null ? AppActivity.class.getDeclaredMethod(name)
                : AppActivity.class.getDeclaredMethod(name, String.class);
        method.setAccessible(true);
        Object result = argument == null ? method.invoke(null) : method.invoke(null, argument);
        // Without this idle, callbacks posted to the main looper would not yet have logged their
        // scripts when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Messages come back in the order they were sent, and ShadowLog is reset between tests, so
     * only this test's scripts appear.
     */
    private static List<String> scriptsSent() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void loginHandsTheAccountToTheGame() throws Exception {
        callFromGame("loginPlatform", "{}");

        List<String> scripts = scriptsSent();
        assertEquals(2, scripts.size());
        // This pulls the session out of the token callback; if the pattern does not match,
        // replaceAll returns the whole script and the next assert fails.
        String session = scripts.get(0).replaceAll("^cc\\.lj\\.channelMgr\\.loginPlatformTokenCallback\\(\"(.+)\"\\)$", "$1");
        // The second script must carry a word-character uid, the same session as the first, and
        // the app id.
        assertTrue(scripts.get(1).matches("cc\\.lj\\.channelMgr\\.loginPlatformCallback\\(\"\\w+\",\"" + session + "\",\"YOUR_MI_APP_ID\"\\)"));
    }

    @Test
    public void unpaidPaymentReachesTheGameAsAFailure() throws Exception {
        // The stub's default payCode of -18003 is passed to the game unchanged, and no delivery
        // report is made.
        callFromGame("pay", ORDER);

        assertEquals(List.of("cc.lj.MiPay.payCallback(-18003)"), scriptsSent());
        assertTrue(ShadowLog.getLogsForTag(MiCommplatform.TAG).stream().noneMatch(i -> i.msg.startsWith("miReportOrder")));
    }

    @Test
    public void paidPaymentIsReportedAsDelivered() throws Exception {
        // payCode is private in the stub; setting it to 0 takes the paid path, and finally
        // restores it so the shared instance answers unpaid again even if the call throws.
        Field payCode = MiCommplatform.class.getDeclaredField("payCode");
        payCode.setAccessible(true);
        int unpaid = payCode.getInt(MiCommplatform.getInstance());
        payCode.setInt(MiCommplatform.getInstance(), 0);
        try {
            callFromGame("pay", ORDER);
        } finally {
            payCode.setInt(MiCommplatform.getInstance(), unpaid);
        }

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The report text follows MiReportOrder.toString, so this checks both the order id and
        // delivery=true.
        assertTrue(ShadowLog.getLogsForTag(MiCommplatform.TAG).stream().anyMatch(i -> i.msg.equals("miReportOrder cpOrderId=order-1 delivery=true")));
        assertEquals(List.of("cc.lj.MiPay.payCallback(0)"), scriptsSent());
    }

    @Test
    public void payWithBadOrderStartsNoPayment() throws Exception {
        // Missing fields are rejected before miUniPay, since nothing is logged under the SDK tag,
        // yet the game still gets the same -18003 failure code.
        callFromGame("pay", "{\"cpOrderId\":\"order-2\"}");

        assertEquals("支付信息有误！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag(MiCommplatform.TAG).isEmpty());
        assertEquals(List.of("cc.lj.MiPay.payCallback(-18003)"), scriptsSent());
    }

    @Test
    public void exitTellsTheGameToExit() throws Exception {
        // exitGame returns "1" to the caller directly and also sends the exit script.
        assertEquals("1", callFromGame("exitGame", null));
        assertEquals(List.of("cc.lj.channelMgr.doExitGame()"), scriptsSent());
    }

    @Test
    public void logoutTellsTheGameAtOnce() throws Exception {
        // Logout answers at once with a fixed message; no SDK call is involved.
        callFromGame("logoutPlatform", "");
        assertEquals(List.of("cc.lj.channelMgr.logoutPlatformCallback(\"signOut complete\")"), scriptsSent());
    }

    @Test
    public void channelClassJoinedBySdkWrapperLogsInAndPays() {
        // This calls the channel directly; login still yields an account, which the stub gives
        // only after onUserAgreed.
        ChannelSDKBase channel = SDKWrapper.getInstance().channel;
        channel.login("");
        channel.pay(ORDER);
        // One idle runs the callbacks posted by both calls, in the order they were posted.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> scripts = scriptsSent();
        // Three scripts: the token callback, the login callback and the pay failure.
        assertEquals(3, scripts.size());
        assertTrue(scripts.get(1).endsWith(",\"" + ChannelSDK.APP_ID + "\")"));
        assertEquals("cc.lj.MiPay.payCallback(-18003)", scripts.get(2));
    }
}
