/*
 * Reports verification outcomes to FcmManager.notifyFcm: success as code 0 with a fixed message,
 * failure with its code and message passed on unchanged.
 */
package com.m3839.union.fcm.core;

import sdk.core.fcm.user.model.UserInfo;

public class VerifyCallback {
    private final FcmManager manager;

    public VerifyCallback(FcmManager manager) {
        this.manager = manager;
    }

    public void onSuccess(UserInfo user) {
        manager.notifyFcm(0, "验证成功");
    }

    public void onFailure(int code, String message) {
        manager.notifyFcm(code, message);
    }
}
