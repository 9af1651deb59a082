/*
 * Requests runtime permissions for one activity and calls a single callback once they are all
 * granted. getPermission stores the callback and starts resumePermission, which collects the
 * missing permissions and asks the system for them, or calls back at once when none are missing.
 * The activity must forward onRequestPermissionsResult, onPause and onResume. A denial shows a
 * dialog leading either to the app's settings screen or to finishing the activity. On return from
 * settings, onResume drops newly granted entries and calls back when none remain. permissionResult
 * clears the callback, so each getPermission call reports at most once.
 */
package org.cocos2dx.javascript.Function;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.Callback;

public class PermissionsMgr {
    /**
     * Built once and reused; its buttons use this instance's _activity.
     */
    AlertDialog mPermissionDialog;
    private String TAG = "=======PermissionsMgr";
    private Activity _activity = null;
    /**
     * Default list, used only if resumePermission runs before getPermission replaces it.
     */
    String[] _permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    List<String> mPermissionList = new ArrayList<>();
    int mRequestCode = 100;
    boolean isPauseGame = false;

    Callback.PermissionCallback permissionCallback = null;

    public PermissionsMgr(Activity app) {
        this._activity = app;
    }

    public void getPermission(String[] permissions,Callback.PermissionCallback callback)
    {
        this.permissionCallback = callback;
        // A null array keeps the previous list and starts no request, leaving the callback stored
        // until a later request reports.
        if(permissions != null){
            this._permissions = permissions;

            resumePermission();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isNoAllow = false;
        // A result for another request code, or an empty grantResults array, leaves isNoAllow
        // false and counts as success. Example: {GRANTED, DENIED} stops at index 1 and shows the
        // dialog.
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isNoAllow = true;
                    break;
                }
            }
        }
        if (isNoAllow) {
            showPermissionDialog();
        } else {
            permissionResult();
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        // After a pause, the callback fires only if no recorded permission is still missing.
        mPermissionList.removeIf(p -> ContextCompat.checkSelfPermission(_activity, p) == PackageManager.PERMISSION_GRANTED);
        if (isPauseGame && mPermissionList.size() <= 0) {
            permissionResult();
        }

        isPauseGame = false;
    }

    public void onPause() {
        isPauseGame = true;
    }

    public void resumePermission() {
        Log.i(TAG, "开始请求授权");
        mPermissionList.clear();
        for (int i = 0; i < _permissions.length; ++i) {
            if (ContextCompat.checkSelfPermission(_activity, _permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(_permissions[i]);
            }
        }

        if (mPermissionList.size() > 0) {
            // The whole list is passed, not only mPermissionList, so the result array covers every
            // permission in _permissions.
            androidx.core.app.ActivityCompat.requestPermissions(_activity, _permissions, mRequestCode);
        } else {
            permissionResult();
        }
    }

    private void permissionResult() {
        if (permissionCallback != null) {
            mPermissionList.clear();

            permissionCallback.result();
            // Cleared after the call so repeated results or resumes cannot report twice.
            permissionCallback = null;

            Log.i(TAG, "授权完成了");
        }
    }

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(_activity)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // Opening the settings screen pauses the activity, which sets
                            // isPauseGame so the next onResume rechecks.
                            Uri packageURI = Uri.parse("package:" + _activity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            _activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Cancel ends the activity without calling the callback.
                            _activity.finish();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog(){
        mPermissionDialog.cancel();
    }
}
