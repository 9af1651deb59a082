/*
 * Holds the activity, three ad container layouts and the placement ids as static state for the
 * game's ad calls. initAds must run first, because showSplash dereferences mActivity and
 * mSplashAdLayout. showSplash locks the screen to the sensor variant of the current orientation
 * and resizes the splash container in place. Landscape keeps full height and 90% width, and
 * portrait keeps full width and 85% height.
 */
package org.cocos2dx.javascript.Function;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdsMgr {
    public static String TAG = "----------AdsMgr";
    public static Activity mActivity;
    public static RelativeLayout mBannerAdLayout;
    public static RelativeLayout mSplashAdLayout;
    public static RelativeLayout mNativeAdLayout;

    public static String splashId = "YOUR_SPLASH_PLACEMENT_ID";
    public static String bannerId = "YOUR_BANNER_PLACEMENT_ID";
    public static String interstitialId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    // 原生大图/信息流
    public static String nativeId = "YOUR_NATIVE_PLACEMENT_ID";
    // 激励视频
    public static String videoId = "YOUR_VIDEO_PLACEMENT_ID";

    //初始化广告
    static public void initAds(Activity activity, RelativeLayout bannerAdLayout, RelativeLayout splashAdLayout, RelativeLayout nativeAdLayout) {
        mActivity = activity;
        mBannerAdLayout = bannerAdLayout;
        mSplashAdLayout = splashAdLayout;
        mNativeAdLayout = nativeAdLayout;
    }


    //展示开屏广告
    static public void showSplash() {
        // Orientation comes from the current resource configuration and is read before the lock
        // below is requested.
        int screenOrientation = mActivity.getResources().getConfiguration().orientation;

        ViewGroup.LayoutParams params = mSplashAdLayout.getLayoutParams();

        // Any orientation other than landscape, including undefined, takes the portrait branch.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            // Example: a 1920x1080 landscape display gives width (int)(1728.0) = 1728 and height
            // 1080.
            params.width = (int)(mActivity.getResources().getDisplayMetrics().widthPixels * 0.9);
            params.height = mActivity.getResources().getDisplayMetrics().heightPixels;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = mActivity.getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080x2340 portrait display gives width 1080 and height (int)(1989.0) =
            // 1989; the cast truncates any fraction.
            params.height = (int)(mActivity.getResources().getDisplayMetrics().heightPixels * 0.85);
        }
    }

    //显示左侧横幅广告
    static public void showLeftBanner() {
    }

    //显示中间横幅广告
    static public void showCenterBanner() {
    }


    //隐藏横幅广告
    static public void hideBanner() {
    }

    //显示插屏广告
    static public void showFullScreenVideo() {
    }

    //显示信息流广告
    static public void showFeedAd() {
    }


    //显示激励性广告
    static public void showVideo() {
    }

    //视频准备好了
    static public boolean videoIsReady() {
        // Always returns false, so callers see no video as ready.
        return false;
    }

    public interface SplashResult {
        void complete();
    }

    static public  interface VideoCallback {
        void onShow();
        void onClose(boolean isComplete);
        void onError();
        void onClick();
    }

    public static VideoCallback mVideoCallback;
}
