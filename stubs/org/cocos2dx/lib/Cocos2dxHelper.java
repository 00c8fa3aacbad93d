/*
 * Stand-in for the Cocos2d-x engine's helper: with no GL thread here, runOnGLThread posts the
 * runnable to the app's main thread, so it runs later, as on the engine's thread.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
