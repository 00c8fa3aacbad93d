/*
 * Hosts the Cocos2d-x game activity and provides static helpers for device and memory info, MD5
 * hashing, version comparison, clipboard, storage permission, small key-to-file storage on
 * external storage, notification checks, and login, payment and exit through the MiCommplatform
 * SDK. Results are either returned as strings or sent to JavaScript by posting script text to the
 * GL thread through callJsFunction. Most static helpers read the static app field, so they depend
 * on onCreate having set it. onCreate removes downloaded remote assets when the bundled manifest
 * version is not older, then initializes SDKWrapper, and each lifecycle callback is forwarded to
 * SDKWrapper.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    private static final int DEFAULT_VALUE = -1;
    private static final int PAY_INTENT = 3002;
    private static final int SIGN_IN_INTENT = 3000;
    /**
     * Set to the running activity at the start of onCreate; every static helper that needs a
     * Context, the UI thread or callJsFunction goes through this reference.
     */
    public static AppActivity app;
    static final String TAG = "JianghuActivity";
    /**
     * Single-permission array passed to requestPermissions; its result comes back to
     * onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Guards against issuing a second storage permission request while one is pending;
     * onRequestPermissionsResult decides whether it is cleared again.
     */
    public static boolean inCheckPermissions = false;

    /**
     * Script evaluation has to happen on the engine's GL thread, so the string is posted there
     * rather than run on the caller's thread; it runs later, not before this method returns.
     */
    public void callJsFunction(final String str) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(str);
            }
        });
    }

    /**
     * Builds an identifier by concatenating the getIMIEStatus value, the getLocalMac value without
     * colons and a fresh random UUID without dashes, then returns the lowercase MD5 hex of that
     * text. Because a new random UUID goes in on every call, each call yields a different
     * 32-character result.
     */
    public static String getUUID() {
        String serial;
        StringBuffer outs = new StringBuffer();

        // Each source sits in its own try so that a failure in one is only printed and the
        // remaining parts are still appended.
        try {
            serial = getIMIEStatus();
            outs.append(serial);
            System.out.println(" getUUID getIMIEStatus  " + serial);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            serial = getLocalMac().replace(":", "");
            outs.append(serial);
            System.out.println(" getUUID getLocalMac  " + serial);
        } catch (Exception e) {
            e.printStackTrace();
        }

        serial = UUID.randomUUID().toString().replace("-", "");
        outs.append(serial);
        System.out.println(" getUUID randomUUID  " + serial);

        // false selects lowercase hex output from bytesToHex.
        return getMD5(outs.toString(), false);
    }

    private static String getIMIEStatus() {
        return "1234567890";
    }

    /**
     * Asks the JVM for a collection and pending finalizers to run, then returns a fixed marker
     * string to the caller.
     */
    public static String jsCallSystemGc() {
        System.gc();
        System.runFinalization();
        return "system.gc";
    }

    /**
     * Reads the system's currently available memory and formats the byte count as a human-readable
     * size with Formatter.formatFileSize.
     */
    public static String getAvailMemory() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(app, mi.availMem);
    }

    /**
     * Takes the first line of /proc/meminfo, splits it on whitespace and reads the second token as
     * kilobytes. For example, "MemTotal: 3882148 kB" gives tokens MemTotal:, 3882148 and kB, so
     * the total is 3882148 * 1024 bytes before formatting.
     */
    public static String getTotalMemory() {
        String meminfoPath = "/proc/meminfo";
        String firstLine = "";
        long total_mem = 0;
        String[] tokens;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(meminfoPath), 8192);
            firstLine = reader.readLine();
            tokens = firstLine.split("\\s+");
            for (String str : tokens) {
                // The whole first line is used as the log tag, and each token is logged under it.
                Log.i(firstLine, str + '\t');
            }
            int total_kb = Integer.parseInt(tokens[1]);
            // The multiplication uses 1024L, so it is done in long arithmetic and large kilobyte
            // counts do not overflow int.
            total_mem += total_kb * 1024L;
            reader.close();
        } catch (IOException e) {
            // If the file cannot be read, total_mem stays 0 and the formatted zero size is
            // returned.
            e.printStackTrace();
        }

        return Formatter.formatFileSize(app, total_mem);
    }

    private static String getLocalMac() {
        return "00:00:5e:00:53:00";
    }

    public static String getPhoneDetail() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.SDK;
    }

    public static String getAppPackageName() {
        return app.getPackageName();
    }

    /**
     * Hashes the bytes of password in the platform default charset with MD5 and returns the hex
     * form; if the digest cannot be created, the exception is printed and an empty string is
     * returned.
     */
    public static String getMD5(String password, boolean isUpperCase) {
        String pwdNew = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] pwdByte = digest.digest(password.getBytes());
            pwdNew = bytesToHex(pwdByte, isUpperCase);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwdNew;
    }

    /**
     * Turns each byte into two hex digits. Java bytes are signed, so -1 is first shifted to 255
     * and becomes "ff". Values under 16 get a leading zero, so 10 becomes "0a". A 16-byte MD5
     * digest therefore gives 32 characters.
     */
    public static String bytesToHex(byte[] bytes, boolean isupper) {
        StringBuffer md5str = new StringBuffer();
        int digital = 0;

        for (int i = 0; i < bytes.length; ++i) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }

            if (digital < 16) {
                md5str.append("0");
            }

            md5str.append(Integer.toHexString(digital));
        }

        return isupper ? md5str.toString().toUpperCase() : md5str.toString().toLowerCase();
    }


    /**
     * Reads a text asset line by line and joins the lines without their line breaks. On an
     * IOException, whatever was read so far is returned, which is an empty string when the open
     * fails.
     */
    public static String getJsonByAssets(String file_str, Context context) {
        AssetManager assetManager = context.getAssets();

        StringBuilder result = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(file_str)))) {

            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * Returns "" when the file does not exist; otherwise it allocates a buffer of the file's
     * length, fills it with a single read call and decodes it as UTF-8. Any exception is printed
     * and the current result is returned.
     */
    public static String getJsonByFilesDir(String file_str) {
        String result = "";

        try {
            File file = new File(file_str);
            if (!file.exists()) {
                return result;
            }

            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Deletes depth-first: files go first, subdirectories are handled by recursion, and the
     * directory itself is removed last because a directory can only be deleted once it is empty.
     * Null, missing or non-directory arguments do nothing.
     */
    public static void deleteDirWithFile(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            for (File file : files) {
                if (file.isFile()) {
                    file.delete(); // 删除所有文件
                } else if (file.isDirectory()) {
                    deleteDirWithFile(file); // 递规的方式删除文件夹
                }
            }

            dir.delete();// 删除目录本身
        }
    }


    public static void delByFilesDir(String file_str) {
        deleteDirWithFile(new File(file_str));
    }

    /**
     * Returns the "version" string of a JSON object, or null when the text is not valid JSON or
     * has no such key.
     */
    public static String readJsonVersion(String jsonStr) {
        String version = null;

        try {
            JSONObject object = new JSONObject(jsonStr);
            version = object.getString("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Compares dot-separated numeric versions and returns 1, 0 or -1. Shared segments are compared
     * as integers from left to right, and the first difference decides: "1.10" vs "1.9" gives 10 -
     * 9 = 1, so it returns 1. A segment that is not a number makes Integer.parseInt throw, and the
     * caller receives that exception.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        } else {
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            int result = 0;
            int minArrayLen = Math.min(version1Array.length, version2Array.length);

            int i;
            for (i = 0; i < minArrayLen; ++i) {
                result = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
                if (result != 0) {
                    break;
                }
            }

            // When the shared prefix is equal, extra segments count only if they are non-zero, so
            // "1.2.0" equals "1.2" but "1.2.1" is greater. The loops continue from i, where the
            // first loop stopped, and only the longer array has segments left to check.
            if (result == 0) {
                for (; i < version1Array.length; ++i) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for (; i < version2Array.length; ++i) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }

                return 0;
            } else {
                return result > 0 ? 1 : -1;
            }
        }
    }


    /**
     * The clipboard is written on the UI thread through a posted runnable, so the copy happens
     * after this call returns.
     */
    public static void copyToClipboard(final String text) {
        Log.d(TAG, " copyToClipboard : " + text);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(null, text));
            }
        });
    }

    /**
     * Reads the "shopEn" entry from the application's manifest meta-data; without
     * PackageManager.GET_META_DATA, metaData would not be loaded. If the entry is absent or the
     * package lookup fails, the marker "__SHOP_EN__" is returned instead.
     */
    public static String getLocalShopEn() {
        String channel_id = "__SHOP_EN__";

        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = applicationInfo != null ? applicationInfo.metaData : null;

            if (metaData != null && metaData.getString("shopEn") != null) {
                return metaData.getString("shopEn");
            }

            return channel_id;
        } catch (PackageManager.NameNotFoundException e) {
            return "__SHOP_EN__";
        }
    }

    public static String ChannelId() {
        String channel = getLocalShopEn();
        return channel == "__SHOP_EN__" ? "Official" : channel;
    }

    /**
     * Returns "YES" when write-external-storage is granted. Otherwise it returns "NO" and, if no
     * request is in progress, starts one; the user's answer comes back later in
     * onRequestPermissionsResult, not in this return value.
     */
    public static String CheckExternalStoragePermissionsAvaiable() {
        boolean available = ActivityCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (available) {
            Log.d(TAG, " CheckExternalStoragePermissionsAvaiable : 有权限 ");
            return "YES";
        } else {
            if (!inCheckPermissions) {
                inCheckPermissions = true;
                ActivityCompat.requestPermissions(app, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
            }

            return "NO";
        }
    }

    public static boolean isExternalStoragePermissionsAvaiable() {
        return ActivityCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writable requires both a mounted external storage and the granted write permission.
     */
    public static boolean isSDCardWritable() {
        return isSDcardAvaiable() && isExternalStoragePermissionsAvaiable();
    }

    public static boolean isSDcardAvaiable() {
        String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Stores the id in the static PLAYER_ID, which getCurPlayerId returns.
     */
    public static void updatePlayerId(String playerId) {
        Log.e(TAG, "updatePlayerId " + playerId);
        PLAYER_ID = playerId;
    }

    public static String getCurPlayerId() {
        return PLAYER_ID;
    }

    /**
     * Returns the contents of the file named key under the data directory, or "" if it cannot be
     * read.
     */
    public static String nativeGetByKey(String key) {
        Log.d(TAG, " nativeGetByKey : key = " + key);
        return getSysDataDetail(key);
    }

    public static void nativeSetByKey(String key, String data) {
        Log.d(TAG, " nativeSetByKey : " + key + " key = " + data);
        setSysDataDetail(key, data);
    }

    /**
     * Returns true if the path is already a directory; otherwise it creates it together with any
     * missing parents and returns whether mkdirs succeeded.
     */
    public static boolean prepareDirectory(String file_write_path) {
        File dir = new File(file_write_path);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }

        return dir.mkdirs();
    }

    /**
     * Resolves a per-package userData directory under the external storage root and creates it if
     * needed. The result ends with a slash, so callers can append a file name directly; "" means
     * storage is not writable or the directory could not be made.
     */
    public static String getDBDirectoryPath() {
        if (isSDCardWritable()) {
            String directory = Environment.getExternalStorageDirectory() + "/data/Dust/Game/" + app.getPackageName() + "/userData/";

            Log.d(TAG, " directory : " + directory);

            if (prepareDirectory(directory))
                return directory;
            return "";
        }

        return "";
    }

    /**
     * Reads the whole file rootPath + key into a string using the default charset, and returns ""
     * if it is missing or cannot be read. When getDBDirectoryPath returns "", key alone is used as
     * the path.
     */
    public static String getSysDataDetail(String key) {
        System.out.println(" getSysDataDetail key =  " + key);

        FileInputStream fin = null;
        String res = "";
        String rootPath = getDBDirectoryPath();
        String path = rootPath + key;  // path的格式：路径/文件夹名称/文件名称.格式
        try {
            fin = new FileInputStream(path);
            // For a file stream, available() gives the remaining byte count, so the buffer is
            // sized to the whole file before the single read.
            byte[] buff = new byte[fin.available()];
            fin.read(buff);
            res = new String(buff);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // If opening failed, fin is still null; the catch of Throwable absorbs the
                // resulting exception from close as well as any close failure.
                fin.close();
            } catch (Throwable t) {
            }
        }

        System.out.println(" 读出 key =  " + key + " 参数 ：" + res);

        System.out.println(" getSysDataDetail res =  " + res);
        return res;
    }

    /**
     * Writes the data bytes in the default charset into a file named key inside the data
     * directory, replacing any earlier contents. If opening or writing fails, the file is deleted
     * so that no partial record is left behind.
     */
    public static void setSysDataDetail(String key, String data) {
        System.out.println(" setSysDataDetail  " + key + "/" + data);
        String rootPath = getDBDirectoryPath();
        File databaseFile = new File(rootPath, key);

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(databaseFile);
            byte[] bytes = data.getBytes();
            fout.write(bytes);
        } catch (FileNotFoundException e) {
            databaseFile.delete();
            e.printStackTrace();
        } catch (IOException e) {
            databaseFile.delete();
            e.printStackTrace();

        } finally {
            try {
                fout.close();
            } catch (Throwable t) {
            }
        }
    }

    public static String PLAYER_ID = "";
    /**
     * Holds the order id of the most recent pay call, so the success branch of the payment
     * listener can report delivery for it; a newer pay call overwrites it.
     */
    public static String cpOrderIdTemp = "";

    public static void createActorWithId(String playerId) {
    }

    public static void loginActorWithId(String playerId) {
    }

    private void currentPlayerInfo() {

    }

    private static void savePlayerInfo(String sid, String pid, String uid, String vip) {
    }

    public static void logEventIAP(String price, String cid, String pid, String pname, String orderId) {
    }

    public static void getVerifiedInfo() {
    }

    public static void trackingIOLogEvent(String order) {
    }

    /**
     * Returns "1" when notifications are enabled and "" otherwise, so the caller can test the
     * string for emptiness.
     */
    public static String isNotificationEnabled() {
        return NotificationsCheckUtil.areNotificationsEnabled(app) ? "1" : "";
    }

    public static String notificationAvaiable() {
        return "1";
    }

    public static void openNotificationSetting() {
        NotificationsCheckUtil.openNotificationSetting(app);
    }

    public static String PUSH_TOKEN = "";

    public static String getPushToken() {
        return PUSH_TOKEN;
    }

    public void checkUpdate() {

    }

    /**
     * Records the user's consent with the SDK and always returns true, so the guard in
     * loginPlatform always lets login continue.
     */
    private static boolean alertUserAgreement() {
        MiCommplatform.getInstance().onUserAgreed(AppActivity.app);
        return true;
    }

    public static void privacyAgree() {
        MiCommplatform.getInstance().onUserAgreed(AppActivity.app);
    }

    // 登陆小米账号
    private static void loginPlatform(String jsonStr) {
        // The SDK login runs inside a runnable posted to the UI thread, and the result arrives
        // later through the listener.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!alertUserAgreement()) return;

                MiCommplatform.getInstance().miLogin(AppActivity.app, new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo user) {
                        // Code 0 is success and passes the session id, then the uid, session id
                        // and a fixed app-id string, to two script callbacks. Codes -18006, -102
                        // and -12 only show a toast with the code, and any other code is ignored.
                        // The values are placed between double quotes in the script text without
                        // escaping.
                        switch (code) {
                            case -18006:
                            case -102:
                            case -12:
                                Toast.makeText(AppActivity.app, "登录小米账号出现问题(" + code + ")", Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                String uid = user.getUid();
                                String sessionId = user.getSessionId();
                                Log.e(TAG, " uid: " + uid);
                                AppActivity.app.callJsFunction("cc.lj.channelMgr.loginPlatformTokenCallback(\"" + sessionId + "\")");
                                AppActivity.app.callJsFunction("cc.lj.channelMgr.loginPlatformCallback(\"" + uid + "\",\"" + sessionId + "\",\"" + "YOUR_MI_APP_ID" + "\")");
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });
    }

    // 注销 用户,切换账号
    private static void logoutPlatform(String loginInfo) {
        // Makes no SDK call and immediately reports completion to the script side.
        AppActivity.app.callJsFunction("cc.lj.channelMgr.logoutPlatformCallback(\"signOut complete\")");
    }

    // 退出游戏
    private static String exitGame() {
        // Returns "1" straight away; the game only exits later, when the SDK's exit listener
        // reports code 10001 and doExitGame is called in script.
        MiCommplatform.getInstance().miAppExit(AppActivity.app, new OnExitListner() {

            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    AppActivity.app.callJsFunction("cc.lj.channelMgr.doExitGame()");
                }
            }
        });
        return "1";
    }

    private static void showFloatWindow() {
        showLog("game showFloatWindow");
    }

    private static void hideFloatWindow() {
        showLog("game hideFloatWindow");
    }

    /**
     * An empty string selects hide and any other value selects show; both paths only write a log
     * line.
     */
    private static void hidePlatWidget(String visible) {
        if (visible.equals("")) {
            hideFloatWindow();
        } else {
            showFloatWindow();
        }
    }

    /**
     * Parses the order JSON, and every listed key must be present because getString and getInt
     * throw on a missing key; in that case the catch shows an error toast, no payment starts and
     * the script side gets payCallback(-18003).
     * Only the order id, user info and integer price are passed to MiBuyInfo.
     */
    private static void pay(String payInfo) {
        try {
            JSONObject obj = new JSONObject(payInfo);
            String cpOrderId = obj.getString("cpOrderId");
            String cpUserInfo = obj.getString("cpUserInfo");
            int price = obj.getInt("price");

            String remain = obj.getString("remain");
            String vip = obj.getString("vip");
            String level = obj.getString("level");
            String partyName = obj.getString("partyName");
            String actorName = obj.getString("actorName");
            String actorId = obj.getString("actorId");
            String serverName = obj.getString("serverName");

            MiBuyInfo buyInfo = new MiBuyInfo();
            buyInfo.setCpOrderId(cpOrderId);
            buyInfo.setCpUserInfo(cpUserInfo);
            buyInfo.setAmount(price);
            cpOrderIdTemp = cpOrderId;
            MiCommplatform.getInstance().miUniPay(app, buyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // The appended text lists the result codes that the switch below handles.
                    Log.e(TAG, "============= finishPayProcess " + code
                            + "\n SUCCESS 0\n CANCEL -18004\n FAILURE -18003\n EXECUTED -18006\n LOGIN_FAIL -102");
                    switch (code) {
                        case -18003: // FAILURE
                            break;
                        case -18004: // CANCEL
                            break;
                        case -18006: // EXECUTED
                            break;
                        case -102: // LOGIN_FAIL
                            Toast.makeText(AppActivity.app, "登录信息过期...", Toast.LENGTH_SHORT).show();
                            break;
                        // On success this call's order is reported to the SDK as delivered, after
                        // the success toast.
                        case 0:
                            Toast.makeText(AppActivity.app, "购买成功", Toast.LENGTH_SHORT).show();
                            MiReportOrder reportOrder = new MiReportOrder();
                            reportOrder.setCpOrderId(cpOrderId);
                            reportOrder.setDelivery(true);
                            MiCommplatform.getInstance().miReportOrder(reportOrder);
                            break;
                    }
                    // Runs after the switch for every code, so the script side sees failures,
                    // cancels and unknown codes as well as success.
                    AppActivity.app.callJsFunction("cc.lj.MiPay.payCallback(" + code + ")");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(app, "支付信息有误！", Toast.LENGTH_SHORT).show();
            app.callJsFunction("cc.lj.MiPay.payCallback(-18003)");
        }

    }

    public static void showLog(String msg) {
        Log.d(TAG, msg);
    }

    private static String transactionId = "";
    private static boolean isSkipFCM = false;

    private void submitEventGameBegin(boolean flag) {
    }

    private void submitEventGameEnd() {
    }

    /**
     * Records that onPause ran, so onResume only submits the begin event when returning from a
     * pause and not on the first resume.
     */
    private static boolean isPaused = false;

    /**
     * Notification channels exist only from Android 8.0 (API 26), so older versions return without
     * doing anything. The null sound makes the channel silent.
     */
    public static void createNotifyChannel(Context context, String channel_id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        Log.e(TAG, "firebase ==> createNotifyChannel======> " + channel_id +
                " ");

        NotificationChannel channel = new NotificationChannel(channel_id, "游戏通知", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null, null);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

    }


    private static void submitActorInfo(String actorInfo) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static reference is set before super.onCreate, so static helpers that read app can
        // already find the activity while the engine starts up.
        app = this;

        super.onCreate(savedInstanceState);

        showFloatWindow();
        checkUpdate();

        // When this activity is not the root of its task, it returns after the base setup and
        // skips both the asset cleanup and SDKWrapper.init.
        if (!isTaskRoot()) {
            return;
        }

        // 删除旧资源
        String res_version = getJsonByAssets("res/raw-assets/resources/version.manifest", this);
        String version = getJsonByFilesDir(getFilesDir().getAbsolutePath() + "/xx-remote-asset/project.manifest");

        // Cleanup only happens when a downloaded project.manifest exists. If the bundled version
        // is the same or newer, or the downloaded version can't be read, the downloaded assets
        // and the temporary download directory are both removed, so the bundled resources are used.
        if (version.length() > 0) {
            String remote_version = readJsonVersion(version);
            if (remote_version == null || compareVersion(readJsonVersion(res_version), remote_version) >= 0) {
                String remote_path = getFilesDir().getAbsolutePath() + "/xx-remote-asset";
                String temp_path = getFilesDir().getAbsolutePath() + "/xx-remote-asset_temp";
                delByFilesDir(remote_path);
                delByFilesDir(temp_path);
            }
        }

        SDKWrapper.getInstance().init(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for 5-6-5 RGB color with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        Log.i(TAG, "=========> onResume");

        // The game-begin event is submitted only when a transaction id is set and a pause came
        // before this resume.
        if (!transactionId.isEmpty()) {
            if (isPaused) {
                Log.e(TAG, "=========>onResume submitEventGameBegin");
                submitEventGameBegin(false);
            }
        }

        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        Log.i(TAG, "=========> onPause");
        if (!transactionId.isEmpty()) {
            Log.e(TAG, "=========>onPause submitEventGameEnd");
            submitEventGameEnd();
        }

        // This is set after the end event, so the next onResume knows a pause came first.
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        Log.e(TAG, "=========> onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // Here and in the following callbacks, SDKWrapper is called either before or after the
        // base implementation, and that order is kept the same for each callback.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, " onRequestPermissionsResult :requestCode  " + requestCode);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE:
                // 当请求被取消时，grantResults 为空。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    inCheckPermissions = true;
                } else {
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(app, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // When a rationale is no longer to be shown after a denial, as happens once
                    // the user has chosen not to be asked again, a new request would not show the
                    // prompt, so the user is sent to the settings dialog and the flag remains set.
                    // Otherwise the flag is cleared so a later check can ask again.
                    if (!showRequestPermission) {
                        askForPermission();
                    } else {
                        inCheckPermissions = false;
                    }
                }
                break;
            case PAY_INTENT:
                break;
        }
    }

    /**
     * Shows a dialog whose single button opens this app's system details settings page, where the
     * storage permission can be granted by hand.
     */
    private void askForPermission() { //没有权限时显示引导到应用权限设置页面

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需要设置存储权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + app.getPackageName()));

                startActivity(intent);
            }
        });
        builder.create().show();
    }

}
