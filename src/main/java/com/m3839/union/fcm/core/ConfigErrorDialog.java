/*
 * DialogFragment whose one-button dialog, with a fixed configuration-error message, is built by
 * the shared DialogManager, which also registers it for release().
 */
package com.m3839.union.fcm.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import sdk.core.fcm.ui.DialogManager;

public class ConfigErrorDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogManager.InstanceHolder.instance.create(this, "防沉迷配置错误，请检查游戏ID");
    }
}
