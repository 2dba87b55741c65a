/*
 * Inflates one dialog layout up front and lets callers set its texts, accent and extra link before
 * show. show builds a non-cancelable AlertDialog around that view and wires the three controls. A
 * tap plays the click sound, closes the dialog and reports POSITIVE, NEGATIVE or EXTRA to the
 * listener.
 */
package dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvevan.crossword_en.R;

import app.sound.SoundPlayer;

/**
 * A message dialog with a positive and a negative choice and an optional extra link; the chosen
 * one reaches the listener as 1, 2 or 3.
 */
public class HintDialog {

    public interface Listener {
        void onFeedback(int feedback);
    }

    public static final int POSITIVE = 1;
    public static final int NEGATIVE = 2;
    public static final int EXTRA = 3;

    private final Activity activity;
    private final Listener listener;
    /**
     * Passed to AlertDialog.Builder as is; 0 makes the builder resolve the default alert dialog
     * theme.
     */
    private final int themeResId;
    private final View view;
    private final TextView title;
    private final TextView message;
    private final TextView note;
    private final TextView extra;
    private final Button positive;
    private final Button negative;

    /**
     * themeResId 0 takes the app's dialog theme.
     */
    public HintDialog(Activity activity, Listener listener, int themeResId) {
        this.activity = activity;
        this.listener = listener;
        this.themeResId = themeResId;
        // Inflated without a parent because the AlertDialog built in show becomes its container.
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_hint, null);
        title = view.findViewById(R.id.tvDialogTitle);
        message = view.findViewById(R.id.tvDialogMessage);
        note = view.findViewById(R.id.tvDialogNote);
        extra = view.findViewById(R.id.tvDialogExtra);
        positive = view.findViewById(R.id.btnDialogPositive);
        negative = view.findViewById(R.id.btnDialogNegative);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setNote(String text) {
        note.setText(text);
        // Setting a note also shows it, so the note stays as the layout defines it until setNote
        // runs.
        note.setVisibility(View.VISIBLE);
    }

    public void setPositiveText(String text) {
        positive.setText(text);
    }

    public void setNegativeText(String text) {
        negative.setText(text);
    }

    /**
     * Only the title and the positive button take the accent colour.
     */
    public void setAccentColor(int color) {
        title.setTextColor(color);
        positive.setTextColor(color);
    }

    public void setExtraText(String text, int visibility) {
        extra.setText(text);
        // ExitDialog passes GONE to hide the link; ResultDialog passes VISIBLE only when online.
        extra.setVisibility(visibility);
    }

    /**
     * Nothing to keep: the buttons play through SoundPlayer.play, which reads the saved setting.
     */
    public void setSoundSetting(boolean soundOn) {
    }

    public void show() {
        // Not cancelable, so back presses and outside taps cannot close the dialog; the listener
        // always hears exactly one of the three choices.
        AlertDialog dialog = new AlertDialog.Builder(activity, themeResId)
                .setView(view)
                .setCancelable(false)
                .create();
        // Listeners are wired here, not in the constructor, because each one must capture the
        // dialog it dismisses.
        positive.setOnClickListener(v -> choose(dialog, POSITIVE));
        negative.setOnClickListener(v -> choose(dialog, NEGATIVE));
        extra.setOnClickListener(v -> choose(dialog, EXTRA));
        dialog.show();
    }

    private void choose(AlertDialog dialog, int feedback) {
        // The sound plays and the dialog is dismissed before the listener runs, so the listener
        // can open the next dialog or screen with this one already gone.
        SoundPlayer.play(R.raw.click1, activity);
        dialog.dismiss();
        listener.onFeedback(feedback);
    }
}
