/*
 * The base of a channel's implementation: it holds the running activity and declares the channel
 * jobs that the channel class carries out. The lifecycle hooks that SDKWrapper hands on do nothing
 * unless a channel needs them.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ChannelSDKBase {
    /**
     * Set by SDKWrapper.init to the activity that started the game.
     */
    protected AppActivity app;

    public abstract void privacyAgree();

    public abstract void login(String tag);

    public abstract void logout();

    public abstract String doExitGame();

    public abstract String getIMIEStatus();

    public abstract String getLocalMac();

    public abstract void pay(String payInfo);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
