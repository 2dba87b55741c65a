package app.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the raw sounds, unless the player has switched sound off; the switch is saved.
 */
public final class SoundPlayer {
    private static final String PREFS = "SOUND_PREF";
    private static final String KEY_SOUND_ON = "SOUND_ON";

    private SoundPlayer() {
    }

    public static boolean isSoundOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SOUND_ON, true);
    }

    public static void setSoundOn(Context context, boolean soundOn) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SOUND_ON, soundOn).apply();
    }

    public static void play(int rawId, Context context) {
        if (!isSoundOn(context)) return;
        MediaPlayer player = MediaPlayer.create(context, rawId);
        // null when the sound cannot be opened; the game goes on silently then.
        if (player == null) return;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
