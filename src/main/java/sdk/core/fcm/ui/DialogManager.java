/*
 * A single shared instance both builds the SDK's dialogs and lists their fragments; fragments call
 * create from onCreateDialog, so one whose dialog is rebuilt is listed again.
 */
package sdk.core.fcm.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's dialogs so that release() can dismiss those still showing.
 */
public class DialogManager {
    private final List<DialogFragment> dialogs = new ArrayList<>();

    public static class InstanceHolder {
        public static final DialogManager instance = new DialogManager();
    }

    /**
     * Registers the fragment and builds its dialog: the message and one button.
     */
    public Dialog create(DialogFragment fragment, String message) {
        dialogs.add(fragment);
        // The button has a null listener; AlertDialog still dismisses itself when it is clicked.
        return new AlertDialog.Builder(fragment.getActivity())
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
    }

    public void release() {
        for (DialogFragment fragment : dialogs) {
            // Skips fragments whose dialog was never built or is closed; dismissAllowingStateLoss
            // also works after the activity saved its state.
            if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                fragment.dismissAllowingStateLoss();
            }
        }
        dialogs.clear();
    }
}
