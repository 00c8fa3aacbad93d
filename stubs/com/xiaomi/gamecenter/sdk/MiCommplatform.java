/*
 * Stand-in for the channel's game-center SDK, a sign-in and billing service that no registry serves
 * and that is not rebuilt here. Login answers an account once the user's consent was recorded and
 * a failure before; exit answers the exit code; pay always answers unpaid; a reported order is
 * logged.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.UUID;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    private static final int LOGIN_FAIL = -102;
    private static final int PAY_FAILURE = -18003;
    private static final int EXIT = 10001;
    private static final MiCommplatform instance = new MiCommplatform();

    /** The account of this device; each login gets a new session for it. */
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private boolean userAgreed = false;
    /** What the billing service answers: unpaid, as no payment can be made here. */
    private int payCode = PAY_FAILURE;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!userAgreed) {
            listener.finishLoginProcess(LOGIN_FAIL, null);
            return;
        }
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT);
    }

    public void miUniPay(Activity activity, MiBuyInfo order, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + order);
        listener.finishPayProcess(payCode);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "miReportOrder " + order);
    }
}
