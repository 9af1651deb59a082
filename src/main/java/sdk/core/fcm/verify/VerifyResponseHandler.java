/*
 * Both entry points run on the request's worker thread and only post to the activity's UI thread,
 * so handle and the callback always run there.
 */
package sdk.core.fcm.verify;

import android.app.Activity;
import android.util.Log;

import com.m3839.union.fcm.core.VerifyCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import sdk.core.fcm.debug.log.DebugConfig;
import sdk.core.fcm.user.UserManager;
import sdk.core.fcm.user.model.UserInfo;

/**
 * Turns the verification server's answer into the callback's result, on the activity's UI thread.
 */
public class VerifyResponseHandler {
    private static final String TAG = "VerifyResponseHandler";
    private final VerifySession session;
    private final Activity activity;
    private final VerifyCallback callback;

    public VerifyResponseHandler(VerifySession session, Activity activity, VerifyCallback callback) {
        this.session = session;
        this.activity = activity;
        this.callback = callback;
    }

    public void onResponse(String body) {
        activity.runOnUiThread(() -> handle(body));
    }

    public void onFailure(IOException e) {
        // Every IOException maps to the same code 1009 and fixed message; its detail is not passed
        // on.
        activity.runOnUiThread(() -> callback.onFailure(1009, "网络异常，请检查网络"));
    }

    private void handle(String body) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "verification answered: " + body);
        }
        UserInfo user = new UserInfo();
        try {
            JSONObject answer = new JSONObject(body);
            int code = answer.getInt("code");
            // A non-zero code is the failure itself: {"code":2001,"msg":"…"} gives onFailure(2001,
            // msg), and a missing msg gives an empty message.
            if (code != 0) {
                callback.onFailure(code, answer.optString("msg"));
                return;
            }
            // All four user fields are required; a missing one, a body that isn't JSON or one
            // without code ends in the -1 failure and drops the half-filled UserInfo.
            JSONObject json = answer.getJSONObject("user");
            user.userId = json.getString("userId");
            user.nick = json.getString("nick");
            user.type = json.getInt("type");
            user.accessToken = json.getString("accessToken");
        } catch (JSONException e) {
            callback.onFailure(-1, "数据解析异常");
            return;
        }
        // User and flag are stored before onSuccess, so a listener reading them from the callback
        // sees the new user.
        UserManager.InstanceHolder.instance.currentUser = user;
        session.verified.set(true);
        callback.onSuccess(user);
    }
}
