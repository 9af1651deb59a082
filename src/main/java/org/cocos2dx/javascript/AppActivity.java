/*
 * Builds the game's screen, then configures the shared FcmManager from the manifest's game id and
 * the configuration's orientation and gives it a listener that logs each result. Verification runs
 * only as the PermissionsMgr's callback, and pause, resume and permission results are forwarded to
 * that manager, so it must exist from onCreate on.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.m3839.union.fcm.UnionFcmParam;
import com.m3839.union.fcm.core.FcmManager;

import org.cocos2dx.javascript.Function.AdsMgr;
import org.cocos2dx.javascript.Function.PermissionsMgr;
import org.cocos2dx.javascript.Function.StatisticsEventMgr;
import org.cocos2dx.javascript.Function.VibrateMgr;

/**
 * The start: asks for the permissions, then starts the anti-addiction verification.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";
    private PermissionsMgr permissionsMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three children get no layout rules, so all sit at the root's top-left, full width
        // and as tall as their content, overlapping one another.
        RelativeLayout root = new RelativeLayout(this);
        RelativeLayout banner = addLayout(root);
        RelativeLayout splash = addLayout(root);
        RelativeLayout nativeAd = addLayout(root);
        setContentView(root);

        AdsMgr.initAds(this, banner, splash, nativeAd);
        VibrateMgr.init(this);
        StatisticsEventMgr.init(this);

        Object gameId;
        try {
            // metaData.get returns whatever type the manifest value parsed to, such as an Integer
            // for a numeric id, so it is kept as Object; a missing key gives null, which
            // String.valueOf turns into the text "null".
            gameId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("fcm.game_id");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        // All three fields are set before startVerification can run; the tests read the listener's
        // lines under TAG.
        FcmManager fcm = FcmManager.InstanceHolder.instance;
        fcm.activity = this;
        fcm.param = new UnionFcmParam(String.valueOf(gameId), getResources().getConfiguration().orientation);
        fcm.listener = (code, message) -> Log.i(TAG, "onFcm " + code + ": " + message);

        permissionsMgr = new PermissionsMgr(this);
        // Verification starts only when PermissionsMgr calls this callback, for example after the
        // permission result arrives.
        permissionsMgr.getPermission(null, fcm::startVerification);
        permissionsMgr.resumePermission();
    }

    /**
     * Adds a full-width, content-high child to root and returns it.
     */
    private RelativeLayout addLayout(RelativeLayout root) {
        RelativeLayout layout = new RelativeLayout(this);
        root.addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        permissionsMgr.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissionsMgr.onResume();
    }
}
