/*
 * Static helpers that the screen tests import. start builds and shows a screen from its intent.
 * find searches the visible view tree for an exact text. tapItem clicks the parent of the view
 * that find returns. nextStarted takes the next queued intent. Every step that can post work ends
 * with idle, so callbacks from the stub ads run before the next check.
 */
package com.obvevan.teka_teki_silang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the screen tests: start a screen as its intent does, find and tap what it shows. */
public class UiTest {

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Extras already on the intent are kept, while setClass replaces any component so the
        // intent always targets screen.
        if (intent == null) intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task that is due on the main looper, including the callbacks the stub ads
        // post through MainThread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view that shows exactly this text, or null. */
    public static TextView find(View view, String text) {
        // A hidden subtree is skipped even if it holds the text. The match is exact and
        // case-sensitive, and the first match in depth-first child order wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row or tile that holds this text. */
    public static void tapItem(Activity activity, String text) {
        ((View) find(activity, text).getParent()).performClick();
        idle();
    }

    public static View dialogView() {
        // Gives the last dialog Robolectric saw; if no dialog was shown, this throws a
        // NullPointerException.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static Intent nextStarted(Activity activity) {
        // Removes the intent from the queue, so a second call returns the next one, or null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
