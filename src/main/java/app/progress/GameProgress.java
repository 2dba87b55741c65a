package app.progress;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The current level of the level mode, kept in the preferences named by the app id string. A new
 * player is at level 1.
 */
public class GameProgress {
    private static final String KEY_CURRENT_LEVEL = "CURRENT_LEVEL";

    private final String prefsName;

    public GameProgress(Context context, int appIdRes) {
        prefsName = context.getString(appIdRes);
    }

    public int getCurrentLevel(Context context) {
        return prefs(context).getInt(KEY_CURRENT_LEVEL, 1);
    }

    /**
     * Winning level n opens level n + 1; replaying an older level never lowers the current one.
     */
    public void saveLevelWon(Context context, int level) {
        if (level + 1 > getCurrentLevel(context)) {
            prefs(context).edit().putInt(KEY_CURRENT_LEVEL, level + 1).apply();
        }
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
