/*
 * Keeps a hint count in the HINT_PREF preferences, one int per key.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's hint count, saved under the given key.
 */
public class HintStore {
    public static final int STARTING_HINTS = 3;
    private static final String PREFS = "HINT_PREF";

    private final SharedPreferences prefs;
    private final String key;

    public HintStore(Context context, String key) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.key = key;
    }

    public int getCount() {
        // A key that was never written reads as STARTING_HINTS, so a new player starts with 3.
        return prefs.getInt(key, STARTING_HINTS);
    }

    public void add(Context context, int delta) {
        // Reads the count, then writes it back, so a delta of -1 from the default stores 2.
        prefs.edit().putInt(key, getCount() + delta).apply();
    }
}
