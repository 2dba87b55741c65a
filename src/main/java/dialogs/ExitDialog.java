/*
 * Wraps a two-button HintDialog with the exit texts and turns its answer into a rate or exit
 * choice for the listener.
 */
package dialogs;

import android.app.Activity;
import android.view.View;

import com.obvevan.crossword_en.R;

/**
 * Asks for a rating before the player leaves: choice 0 rates, 1 exits.
 */
public class ExitDialog {

    public interface Listener {
        void onChoice(int choice);
    }

    public static final int CHOICE_RATE = 0;
    public static final int CHOICE_EXIT = 1;

    private final HintDialog dialog;

    public ExitDialog(Activity activity, Listener listener) {
        dialog = new HintDialog(activity, feedback ->
                listener.onChoice(feedback == HintDialog.POSITIVE ? CHOICE_RATE : CHOICE_EXIT), 0);
        dialog.setTitle(activity.getString(R.string.exit_title));
        dialog.setMessage(activity.getString(R.string.exit_message));
        dialog.setPositiveText(activity.getString(R.string.rate_app));
        dialog.setNegativeText(activity.getString(R.string.exit));
        dialog.setExtraText("", View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
