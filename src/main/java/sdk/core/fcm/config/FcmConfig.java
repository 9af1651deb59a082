/*
 * Static settings for the verification code; init copies the game id and orientation and loads
 * verifyUrl from the manifest, so it must run before VerifyApi builds a request URL.
 */
package sdk.core.fcm.config;

import android.app.Activity;
import android.content.pm.PackageManager;

public class FcmConfig {
    public static int entryType;
    public static String gameId;
    public static int orientation;
    /** The verification server's address, the manifest's fcm.verify_url meta-data. */
    public static String verifyUrl;

    public static void init(Activity activity, String gameId, int orientation) {
        FcmConfig.gameId = gameId;
        FcmConfig.orientation = orientation;
        try {
            verifyUrl = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("fcm.verify_url");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
