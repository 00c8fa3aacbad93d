/*
 * Stand-in for the channel SDK's listener of the same name (see MiCommplatform).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
