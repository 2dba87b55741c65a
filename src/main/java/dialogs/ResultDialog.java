/*
 * Builds the win dialog on a HintDialog and turns its three answers into a dismissResult and a
 * close flag for the listener.
 */
package dialogs;

import android.app.Activity;
import android.view.View;

import com.obvevan.crossword_en.R;

/**
 * Shown when a puzzle is won: next or close leave the game (dismissResult 1); the rate link,
 * offered only while online, gives 2.
 */
public class ResultDialog {

    public interface Listener {
        void onDismiss(int dismissResult, boolean isClose, int rewardCount);
    }

    public static final int RESULT_LEAVE = 1;
    public static final int RESULT_RATE = 2;

    private final HintDialog dialog;

    public ResultDialog(Activity activity, Listener listener, String message, String note, boolean online) {
        dialog = new HintDialog(activity, feedback -> {
            // The rate link gives RESULT_RATE. Next gives RESULT_LEAVE with isClose false, and
            // close gives RESULT_LEAVE with isClose true; rewardCount is 0 on every path.
            if (feedback == HintDialog.EXTRA) {
                listener.onDismiss(RESULT_RATE, false, 0);
            } else {
                listener.onDismiss(RESULT_LEAVE, feedback == HintDialog.NEGATIVE, 0);
            }
        }, 0);
        dialog.setTitle(activity.getString(R.string.result_title));
        dialog.setMessage(message);
        dialog.setNote(note);
        dialog.setPositiveText(activity.getString(R.string.next));
        dialog.setNegativeText(activity.getString(R.string.close));
        // Offline the link is GONE, so RESULT_RATE cannot occur.
        dialog.setExtraText(activity.getString(R.string.rate_app), online ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
