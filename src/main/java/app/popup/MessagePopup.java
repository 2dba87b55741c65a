package app.popup;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A short message with an OK button, such as the notice on a locked level.
 */
public final class MessagePopup {
    private MessagePopup() {
    }

    public static AlertDialog create(Activity activity, String message) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
