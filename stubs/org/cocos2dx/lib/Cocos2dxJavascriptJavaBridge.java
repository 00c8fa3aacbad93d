/*
 * Stand-in for the Cocos2d-x script engine's bridge: there is no script engine here, so evalString
 * logs the script it is handed, and a run shows what Java sent to the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
