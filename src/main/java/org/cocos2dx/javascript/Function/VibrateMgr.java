/*
 * Plays one-shot vibrations through the activity's Vibrator service; init must be called first, as
 * both methods dereference _activity.
 */
package org.cocos2dx.javascript.Function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

public class VibrateMgr {
    private static Activity _activity;
    private static String TAG = "=======VibrateMgr";

    static public void init(Activity app) {
        _activity = app;
    }

    @SuppressLint("MissingPermission")
    static public void vibrateLong() {
        Log.i(TAG, "vibrateLong");

        Vibrator vibrator = (Vibrator) _activity.getSystemService(Context.VIBRATOR_SERVICE);
        // 100 ms at amplitude 255, the highest VibrationEffect accepts; VibrationEffect needs API
        // level 26.
        vibrator.vibrate(VibrationEffect.createOneShot(100, 0xff));
    }

    @SuppressLint("MissingPermission")
    static public void vibrateShort() {
        Log.i(TAG, "vibrateShort");

        Vibrator vibrator = (Vibrator) _activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Same full amplitude for 20 ms, one fifth of vibrateLong.
        vibrator.vibrate(VibrationEffect.createOneShot(20, 0xff));
    }
}
