/*
 * Joins the channel SDK to the running activity: init creates the channel and gives it the app,
 * and every lifecycle call that AppActivity forwards is handed on to the channel. Where onCreate
 * skipped init, because the activity was not its task's root, there is no channel and the calls
 * are dropped.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    ChannelSDKBase channel;
    private GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {
        channel = new ChannelSDK();
        channel.app = (AppActivity) context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
    }

    public void onResume() {
        if (channel != null) channel.onResume();
    }

    public void onPause() {
        if (channel != null) channel.onPause();
    }

    public void onDestroy() {
        if (channel != null) channel.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel != null) channel.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (channel != null) channel.onNewIntent(intent);
    }

    public void onRestart() {
        if (channel != null) channel.onRestart();
    }

    public void onStop() {
        if (channel != null) channel.onStop();
    }

    public void onBackPressed() {
        if (channel != null) channel.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (channel != null) channel.onConfigurationChanged(newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (channel != null) channel.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (channel != null) channel.onSaveInstanceState(outState);
    }

    public void onStart() {
        if (channel != null) channel.onStart();
    }
}
