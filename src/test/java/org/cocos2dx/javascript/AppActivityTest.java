/*
 * Robolectric tests that launch AppActivity, check its permission flow and helpers, then drive the
 * shared FcmManager against a local VerifyServer. Each test starts logged out with a fresh
 * activity, and results are read back from what the activity's listener logs under its tag.
 * Answers come from a worker thread and reach the listener only after the main looper runs the
 * posted UI task, so waiting means sleeping and idling the looper in turn.
 */
package org.cocos2dx.javascript;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.ViewGroup;

import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.core.FcmManager;

import org.cocos2dx.javascript.Function.AdsMgr;
import org.cocos2dx.javascript.Function.PermissionsMgr;
import org.cocos2dx.javascript.Function.StatisticsEventMgr;
import org.cocos2dx.javascript.Function.VibrateMgr;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;
import java.util.stream.Collectors;

import verify.VerifyServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Fragment tag under which the tip dialog is expected to be shown.
     */
    private static final String TIP = "com.hykb.sdk:anti.tip";
    private static final String VERIFIED = "onFcm 0: 验证成功";
    /**
     * Static and started once, because a second server on the same port would fail to bind.
     */
    private static VerifyServer server;
    private final FcmManager fcm = FcmManager.InstanceHolder.instance;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Logging out first leaves no stored user, so verification really asks the server.
        fcm.logout();
        activity = Robolectric.setupActivity(AppActivity.class);
        if (server == null) {
            Bundle settings = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The server listens on the port of the manifest's fcm.verify_url and knows only the
            // manifest's game id; any other id gets its error code.
            server = new VerifyServer(Uri.parse(settings.getString("fcm.verify_url")).getPort(),
                    String.valueOf(settings.get("fcm.game_id")));
        }
    }

    /** What AppActivity's verification listener logged. */
    private static List<String> results() {
        return ShadowLog.getLogsForTag("AppActivity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Runs the main looper until the answer, which comes from another thread, reaches the listener. */
    private static void awaitResult() throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; it stops at the first logged line, and
        // a timeout leaves the following assertion to fail.
        for (int i = 0; i < 500 && results().isEmpty(); i++) {
            Thread.sleep(10);
            // Idling runs the UI-thread tasks that VerifyResponseHandler posts; without it the
            // listener is never called.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void verify() throws InterruptedException {
        // Clearing first means the assertion sees only this round's line.
        ShadowLog.clear();
        fcm.startVerification();
        awaitResult();
        assertEquals(List.of(VERIFIED), results());
    }

    private Dialog dialog(String tag) {
        // Idling commits the pending fragment transaction so the tag can be found; an absent tag
        // throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void startAsksPermissionsThenVerifiesAgainstTheServer() throws Exception {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // new int[3] is all zeros, which is PERMISSION_GRANTED, so all three count as granted and
        // the stored callback starts verification.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[3]);
        awaitResult();
        assertEquals(List.of(VERIFIED), results());
        // The server builds user ids as game id, dash, counter, so the prefix is the manifest's
        // game id.
        assertTrue(fcm.getUser().getUserId().startsWith("10001-"));
    }

    @Test
    public void denialShowsDialogThatOpensSettingsOrFinishes() {
        // The second result is denied, which is expected to bring up the dialog.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(100, new String[2], denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:org.cocos2dx.javascript", settings.getDataString());

        // A fresh activity gives a fresh dialog for the negative button, which is expected to
        // finish it.
        activity = Robolectric.setupActivity(AppActivity.class);
        activity.onRequestPermissionsResult(100, new String[2], denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedCallbackRunsOnceOnResumeAfterPauseWhenGranted() {
        PermissionsMgr permissions = new PermissionsMgr(activity);
        int[] runs = {0};
        String[] camera = {"android.permission.CAMERA"};
        permissions.getPermission(camera, () -> runs[0]++);
        permissions.onPause();
        permissions.onResume();
        shadowOf(activity).grantPermissions(camera);
        permissions.onResume();
        // Neither a resume before the grant nor a resume without a preceding pause runs the
        // callback.
        assertEquals(0, runs[0]);
        for (int i = 0; i < 2; i++) {
            permissions.onPause();
            permissions.onResume();
        }
        // Of the two later pause and resume rounds only the first runs it, so the callback is
        // dropped after one run.
        assertEquals(1, runs[0]);
    }

    @Test
    public void vibratesLongAndShort() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        VibrateMgr.vibrateLong();
        assertEquals(100, vibrator.getMilliseconds());
        VibrateMgr.vibrateShort();
        assertEquals(20, vibrator.getMilliseconds());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port")
    public void showSplashInPortrait() {
        // On 1080 by 1920 screen units, 1632 is 85% of the 1920 height.
        assertSplash(SCREEN_ORIENTATION_SENSOR_PORTRAIT, 1080, 1632);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land")
    public void showSplashInLandscape() {
        // In landscape, 1728 is 90% of the 1920 width, with the full 1080 height.
        assertSplash(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, 1728, 1080);
    }

    private void assertSplash(int orientation, int width, int height) {
        AdsMgr.showSplash();
        ViewGroup.LayoutParams params = AdsMgr.mSplashAdLayout.getLayoutParams();
        assertEquals(orientation, activity.getRequestedOrientation());
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    @Test
    public void statisticsLogLoginAndIgnoreInvalidJson() {
        StatisticsEventMgr.loginSuccessful("player");
        assertEquals("player", ShadowLog.getLogsForTag("------loginSuccessful:").get(0).msg);
        // Invalid JSON and a null argument must only not throw; nothing else is asserted.
        StatisticsEventMgr.setEvent("level", "not json");
        StatisticsEventMgr.sendPayManage("pay", null);
    }

    // FcmManager, joined by the start

    @Test
    public void verificationWithoutActivityFails() {
        // Without an activity the failure is expected synchronously, so no waiting is needed.
        fcm.activity = null;
        fcm.startVerification();
        assertEquals(List.of("onFcm -1000: activity不能为空"), results());
    }

    @Test
    public void verificationWithoutNetworkShowsTipAndFails() {
        // A null active network makes NetworkUtils report no connection; the 1009 result is
        // expected at once, before any request.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fcm.startVerification();
        assertEquals(List.of("onFcm 1009: 网络异常，请检查网络"), results());
        assertTrue(dialog(TIP).isShowing());
    }

    @Test
    public void verifiedAgainGetsCachedUserWithoutRequest() throws Exception {
        verify();
        String userId = fcm.getUser().getUserId();
        ShadowLog.clear();
        // No waiting: the cached user is expected synchronously, and an unchanged id proves no
        // request, since the server numbers each new user.
        fcm.startVerification();
        assertEquals(List.of(VERIFIED), results());
        assertEquals(userId, fcm.getUser().getUserId());
    }

    @Test
    public void unknownGameIdGetsTheServersCode() throws Exception {
        // "unknown" isn't one of the server's game ids, so it answers code 2001 and no user is
        // stored.
        fcm.param = new UnionFcmParam("unknown", 1);
        fcm.startVerification();
        awaitResult();
        assertEquals(List.of("onFcm 2001: 游戏ID不存在"), results());
        assertNull(fcm.getUser());
    }

    @Test
    public void logoutForgetsUserAndDismissesDialogs() throws Exception {
        verify();
        String userId = fcm.getUser().getUserId();
        fcm.showAntiAddictionTip();
        Dialog tip = dialog(TIP);
        fcm.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fcm.getUser());
        assertFalse(tip.isShowing());
        verify();
        // The new request gets the server's next counter, so the id differs from the first one.
        assertNotEquals(userId, fcm.getUser().getUserId());
    }

    @Test
    public void showsConfigErrorAndAntiAddictionTip() {
        fcm.showConfigError();
        fcm.showAntiAddictionTip();
        assertTrue(dialog("com.fcm.sdk:config.error").isShowing());
        assertTrue(dialog(TIP).isShowing());
    }

    @Test
    public void debugModeSwitchesTheLogs() throws Exception {
        // setDebugMode is expected to turn on both SdkManager.debug and DebugConfig.enabled, the
        // flags behind the two tags' logs.
        fcm.setDebugMode(true);
        verify();
        assertFalse(ShadowLog.getLogsForTag("VerifyApi").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("VerifyResponseHandler").isEmpty());
        // Logging out makes the next verify send a real request, so empty logs show debug output
        // is off, not that no request was made.
        fcm.logout();
        fcm.setDebugMode(false);
        verify();
        assertTrue(ShadowLog.getLogsForTag("VerifyApi").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("VerifyResponseHandler").isEmpty());
    }
}
