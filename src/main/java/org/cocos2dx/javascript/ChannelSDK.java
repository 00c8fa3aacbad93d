/*
 * Connects the game's JavaScript layer to the MiCommplatform SDK for consent, login, logout, exit
 * and payment. Each entry point calls into the SDK and reports the outcome from its listener by
 * passing a JS call string to app.callJsFunction. Login runs on the UI thread and records consent
 * first. Pay stores the latest order id in the shared static cpOrderIdTemp.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.json.JSONObject;

/**
 * 小米渠道实现
 */
public class ChannelSDK extends ChannelSDKBase{

    /**
     * Passed to JS as the third argument of loginPlatformCallback after a successful login.
     */
    public static final String APP_ID = "YOUR_XIAOMI_APP_ID";

    static final String TAG = "JianghuT xiaomi";
    @Override
    public void privacyAgree(){
        MiCommplatform.getInstance().onUserAgreed(app);
    }
    @Override
    public void login(String tag) {
        // The work is posted to the UI thread. privacyAgree runs before every miLogin, so consent
        // is recorded before each login attempt.
        app.runOnUiThread(() -> {
            privacyAgree();
            MiCommplatform.getInstance().miLogin(app, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo user) {
                    // Only code 0 reaches JS. The three listed codes show a toast that includes
                    // the code. Any other code is dropped, and JS gets no callback.
                    switch (code) {
                        case 0:

                            String uid = user.getUid();
                            String session = user.getSessionId();
                            Log.e(TAG, " uid: " + uid);

                            // The token callback is sent before the full login callback. Each
                            // value is wrapped in escaped double quotes, so it arrives in JS as a
                            // string literal.
                            app.callJsFunction("cc.lj.channelMgr.loginPlatformTokenCallback(\"" + session + "\")");

                            app.callJsFunction("cc.lj.channelMgr.loginPlatformCallback(\"" + uid + "\",\"" + session + "\",\"" + APP_ID + "\")");
                            break;
                        case -102:
                        case -12:
                        case -18006:
                            Toast.makeText(app, "登录小米账号出现问题(" + code + ")", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        });

    }

    @Override
    public void logout() {
        // Logout only notifies JS and makes no SDK call.
        app.callJsFunction("cc.lj.channelMgr.logoutPlatformCallback(\"signOut complete\")");

    }

    @Override
    public String doExitGame() {
        MiCommplatform.getInstance().miAppExit(app, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 triggers the JS doExitGame. Every other code is ignored.
                switch (code) {
                    case 10001:
                        app.callJsFunction("cc.lj.channelMgr.doExitGame()");
                        break;
                }
            }
        });
        // Returned at once, before the exit listener fires, so the value does not depend on the
        // outcome of the exit dialog.
        return "1";
    }

    @Override
    public String getIMIEStatus() {
        // A fixed string is returned instead of anything read from the device.
        return "1234567890";
    }

    @Override
    public String getLocalMac() {
        return "68:fe:f7:0a:60:a0";
    }

    /**
     * Static, so it is shared by all instances. Each pay overwrites it just before miUniPay, but
     * only once every field has parsed.
     */
    static public String cpOrderIdTemp = "";
    @Override
    public void pay(String  payInfo) {

        // A missing key or bad JSON lands in the catch, so miUniPay is never called and JS gets
        // payCallback(-18003).
        try {
            JSONObject data = new JSONObject(payInfo);
            final String cpOrderId = data.getString("cpOrderId");// 订单ID
            final String cpUserInfo = data.getString("cpUserInfo");//透传参数
            // The other fields are still required because getString throws on a missing key. Only
            // cpOrderId, cpUserInfo and price are set on the order.
            final int    price = data.getInt("price");// 商品金额（必传）
            final String remain = data.getString("remain");
            final String vip = data.getString("vip");
            final String level = data.getString("level");
            final String partyName = data.getString("partyName");
            final String actorName = data.getString("actorName");//角色名称
            final String actorId = data.getString("actorId");//角色ID
            final String serverName = data.getString("serverName");//  游戏区服

            MiBuyInfo order = new MiBuyInfo();
            order.setCpOrderId(cpOrderId);
            order.setCpUserInfo(cpUserInfo);
            order.setAmount(price);
            cpOrderIdTemp = cpOrderId;
            MiCommplatform.getInstance().miUniPay(app, order, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    Log.e(TAG, "============= finishPayProcess "+code +"\n SUCCESS 0\n CANCEL -18004\n FAILURE -18003\n EXECUTED -18006\n LOGIN_FAIL -102");
                    switch (code) {
                        // On success the same cpOrderId is reported to the SDK as delivered. Code
                        // -102 shows an expiry toast, and other codes take no local action.
                        case 0: {
                            Toast.makeText(app, "购买成功", Toast.LENGTH_SHORT).show();
                            MiReportOrder reportOrder = new MiReportOrder();
                            reportOrder.setCpOrderId(cpOrderId);
                            reportOrder.setDelivery(true);
                            MiCommplatform.getInstance().miReportOrder(reportOrder);
                            break;
                        }
                        case -102:
                            Toast.makeText(app, "登录信息过期...", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    // Every code, success included, goes to JS as a bare number. For example, a
                    // cancel gives payCallback(-18004).
                    app.callJsFunction("cc.lj.MiPay.payCallback("+ code +")");
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(app, "支付信息有误！", Toast.LENGTH_SHORT).show();
            app.callJsFunction("cc.lj.MiPay.payCallback(-18003)");
        }
    }
}
