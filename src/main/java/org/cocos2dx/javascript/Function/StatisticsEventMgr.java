/*
 * Static entry points for login, charge and custom events, with mActivity set by init.
 */
package org.cocos2dx.javascript.Function;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsEventMgr {
    public static Activity mActivity;

    static public void init(Activity activity) {
        mActivity = activity;
    }

    static public  void loginSuccessful(String name) {
        Log.i("------loginSuccessful:", name);

    }


    static public void onChargeRequest(String orderId, String acc) {

    }

    static public void onChargeSuccess(String orderId) {

    }

    /**
     * Flattens messageJson into string pairs. Each key's value is read with getString, so numbers
     * and booleans become their text. The pairs go into both a map and a Bundle, and the event
     * name is added to the map under "Event".
     */
    static public void sendPayManage(String event, String messageJson) {
        // Malformed JSON throws inside the try, and the method returns with nothing recorded.
        try {
            JSONObject temp = new JSONObject(messageJson);
            Map<String, String> params = new HashMap<String, String>();

            Iterator<String> it = temp.keys();
            Bundle bundleTemp = new Bundle();
            while (it.hasNext()) {
                String key = it.next();
                String value = temp.getString(key);
                params.put(key, value);
                bundleTemp.putString(key, value);
            }
            params.put("Event", event);
        } catch (Exception e) {
        }
    }

    /**
     * Same flattening as sendPayManage, for general events.
     */
    static public void setEvent(String event, String messageJson) {
        try {
            JSONObject temp = new JSONObject(messageJson);
            Map<String, String> params = new HashMap<String, String>();

            Iterator<String> it = temp.keys();
            Bundle bundleTemp = new Bundle();

            while (it.hasNext()) {
                String key = it.next();
                String value = temp.getString(key);
                params.put(key, value);
                bundleTemp.putString(key, value);
            }

            params.put("Event", event);
        } catch (Exception e) {
        }
    }

}
