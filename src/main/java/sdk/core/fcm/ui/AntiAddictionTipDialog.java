/*
 * DialogFragment whose one-button dialog shows a fixed tip message; the shared DialogManager
 * builds it and registers the fragment so that release() can dismiss it.
 */
package sdk.core.fcm.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class AntiAddictionTipDialog extends DialogFragment {
    public static AntiAddictionTipDialog newInstance() {
        return new AntiAddictionTipDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogManager.InstanceHolder.instance.create(this, "根据防沉迷规定，需完成实名验证后才能进入游戏");
    }
}
