/*
 * Sends one GET to FcmConfig.verifyUrl with the URL-encoded game id as the only query parameter,
 * on SdkManager's shared executor, and hands the whole body or the IOException to the handler.
 */
package sdk.core.fcm.verify;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import sdk.core.common.base.SdkManager;
import sdk.core.fcm.config.FcmConfig;

public class VerifyApi {
    private static final String TAG = "VerifyApi";

    /**
     * Asks the verification server for the game's user off the main thread. A request that the
     * SdkManager stopped meanwhile delivers nothing.
     */
    public static void request(String gameId, VerifyResponseHandler handler) {
        String url = FcmConfig.verifyUrl + "?gameId=" + URLEncoder.encode(gameId, StandardCharsets.UTF_8);
        SdkManager sdk = SdkManager.InstanceHolder.instance;
        sdk.execute(() -> {
            if (sdk.debug) {
                Log.d(TAG, "GET " + url);
            }
            try (InputStream in = new URL(url).openStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Blocking socket reads don't react to interrupts, so the check comes after the
                // read; Thread.interrupted sees the flag that SdkManager.clear's shutdownNow sets.
                if (!Thread.interrupted()) {
                    handler.onResponse(body);
                }
            } catch (IOException e) {
                if (!Thread.interrupted()) {
                    handler.onFailure(e);
                }
            }
        });
    }
}
