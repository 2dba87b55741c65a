/*
 * Static helpers for activities: hiding the system keyboard, opening the store page, sharing text
 * through a chooser, and showing an info dialog.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.obvevan.crossword_en.R;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The game types with its own keyboard, so the system keyboard stays hidden.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Opens the app's page in the store app, or in the browser where no store app is installed.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            // The market scheme needs an installed store app; without one, startActivity throws
            // ActivityNotFoundException and the https page is tried instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the target app and is titled with the share string.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void shareApp(Activity activity) {
        // share_app_text is formatted with the package name, so the shared text can carry this
        // app's store id.
        shareText(activity, activity.getString(R.string.share_app_text, activity.getPackageName()));
    }

    public static void showInfo(Activity activity) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.info_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
