/*
 * Runs a login verification flow against a shared session and exposes the resulting user to
 * callers. Callers set param, listener and activity, then call startVerification. It either fails
 * fast, returns the cached user, or initialises FcmConfig and sends a VerifyApi request whose
 * handler reports through a VerifyCallback. logout resets the session flag and clears the user,
 * dialog and SDK singletons.
 */
package com.m3839.union.fcm.core;

import android.app.Activity;

import com.m3839.union.fcm.UnionFcmListener;
import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.UnionFcmUser;

import sdk.core.common.base.SdkManager;
import sdk.core.common.base.util.net.NetworkUtils;
import sdk.core.fcm.config.FcmConfig;
import sdk.core.fcm.debug.log.DebugConfig;
import sdk.core.fcm.ui.AntiAddictionTipDialog;
import sdk.core.fcm.ui.DialogManager;
import sdk.core.fcm.user.UserManager;
import sdk.core.fcm.user.model.UserInfo;
import sdk.core.fcm.verify.VerifyApi;
import sdk.core.fcm.verify.VerifyResponseHandler;
import sdk.core.fcm.verify.VerifySession;

public class FcmManager {

    public UnionFcmParam param;
    public UnionFcmListener listener;
    public Activity activity;
    public FcmHelper helper;
    public FcmStateHelper stateHelper;
    public boolean enabled = true;

    public static class InstanceHolder {
        /**
         * Holder-class singleton: the JVM creates the instance on first access to InstanceHolder,
         * without explicit locking.
         */
        public static final FcmManager instance = new FcmManager();
    }

    /**
     * 获取用户信息
     */
    public UnionFcmUser getUser() {
        UserInfo info = UserManager.InstanceHolder.instance.currentUser;
        if (info != null) {
            // A new wrapper is built on every call; null means no user is held, for example before
            // verification or after logout.
            return new UnionFcmUser(info.userId, info.nick, info.type, info.accessToken);
        } else {
            return null;
        }
    }

    /**
     *   防沉迷登录验证
     */
    public void startVerification() {
        FcmConfig.entryType = 1;

        // param must be set before this call; a null param throws here, before the activity check
        // can report -1000.
        String gameId = param.getGameId();
        int orientation = param.getOrientation();

        VerifyCallback callback = new VerifyCallback(this);

        // Activity and callback go on the shared session before the checks, and the offline branch
        // reads the activity back from the session.
        VerifySession session = VerifySession.InstanceHolder.instance;
        session.activity = activity;
        session.callback = callback;
        if (activity == null) {
            callback.onFailure(-1000, "activity不能为空");
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            AntiAddictionTipDialog.newInstance().show(session.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
            callback.onFailure(1009, "网络异常，请检查网络");
        } else if (session.hasVerified()) {
            // already verified: hand back the cached user
            callback.onSuccess(UserManager.InstanceHolder.instance.currentUser);
        } else {
            FcmConfig.init(activity, gameId, orientation);
            VerifyApi.request(gameId, new VerifyResponseHandler(session, activity, callback));
        }
    }


    /**
     * 注销
     */
    public void logout() {
        // Clearing the flag makes the next startVerification skip the cached-user branch and
        // request again.
        VerifySession.InstanceHolder.instance.verified.set(false);
        UserManager.InstanceHolder.instance.clear();
        DialogManager.InstanceHolder.instance.release();
        SdkManager.InstanceHolder.instance.clear();
    }

    public final void showConfigError() {
        new ConfigErrorDialog().show(this.activity.getFragmentManager(), "com.fcm.sdk:config.error");
    }

    public void notifyFcm(int code, String message) {
        UnionFcmListener listener = this.listener;
        if (listener != null) {
            listener.onFcm(code, message);
        }
    }

    public void setDebugMode(boolean enable) {
        DebugConfig.enabled = enable;
        SdkManager.InstanceHolder.instance.setDebug(enable);
    }

    public final void showAntiAddictionTip() {
        AntiAddictionTipDialog.newInstance().show(this.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
    }
}
