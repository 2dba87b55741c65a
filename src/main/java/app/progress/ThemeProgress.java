/*
 * Stores and reads, for each puzzle number, whether a puzzle of one free mode is completed, using
 * the app's private preferences; a puzzle never written reads as 0.
 */
package app.progress;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of each puzzle of one free mode (dimension 10000, 20000 or 30000): 0 not played, 1
 * completed.
 */
public class ThemeProgress {
    public static final int COMPLETED = 1;

    private final SharedPreferences prefs;
    private final int dimension;

    public ThemeProgress(Context context, int appIdRes, int dimension) {
        this.prefs = context.getSharedPreferences(context.getString(appIdRes), Context.MODE_PRIVATE);
        this.dimension = dimension;
    }

    public int getState(int number) {
        return prefs.getInt(key(number), 0);
    }

    public void setCompleted(int number) {
        prefs.edit().putInt(key(number), COMPLETED).apply();
    }

    /**
     * Dimension 10000 and number 7 give THEME_10000_7, so modes that share one preferences file
     * keep separate keys.
     */
    private String key(int number) {
        return "THEME_" + dimension + "_" + number;
    }
}
