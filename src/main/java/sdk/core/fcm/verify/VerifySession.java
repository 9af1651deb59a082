/*
 * Process-wide session holding an activity, a callback and an atomic verified flag that
 * VerifyResponseHandler sets after a successful answer and hasVerified reads.
 */
package sdk.core.fcm.verify;

import android.app.Activity;

import com.m3839.union.fcm.core.VerifyCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class VerifySession {
    public Activity activity;
    public VerifyCallback callback;
    public final AtomicBoolean verified = new AtomicBoolean();

    public static class InstanceHolder {
        public static final VerifySession instance = new VerifySession();
    }

    public boolean hasVerified() {
        return verified.get();
    }
}
