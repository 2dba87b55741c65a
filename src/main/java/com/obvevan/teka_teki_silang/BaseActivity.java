package com.obvevan.teka_teki_silang;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvevan.crossword_en.R;

import app.remoteconfig.AdsRemoteConfig;
import app.sound.SoundPlayer;

/**
 * Shared by every screen: the chosen background colour, the header, sound and ad flags.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String PREFS = "SETTINGS_PREF";
    private static final String KEY_COLOR_INDEX = "COLOR_INDEX";

    /** Screen backgrounds, cycled by the colour button; each has its accent at the same index. */
    protected final int[] backgroundColors = {0xFFDDEEFF, 0xFFFFF4D6, 0xFFE3F6E3, 0xFFF9E1EC, 0xFFECE6F7};
    private final int[] accentColors = {0xFFB5D5F5, 0xFFFFE3A1, 0xFFBFE8BF, 0xFFF2BDD3, 0xFFD2C6EE};

    protected int colorIndex = 0;
    protected AdsRemoteConfig adSettings;

    protected int loadColorIndex() {
        int index = getSharedPreferences(PREFS, MODE_PRIVATE).getInt(KEY_COLOR_INDEX, 0);
        return index < backgroundColors.length ? index : 0;
    }

    protected void saveColorIndex(int index) {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt(KEY_COLOR_INDEX, index).apply();
    }

    protected void applyBackground(int viewId, int index) {
        findViewById(viewId).setBackgroundColor(backgroundColors[index]);
    }

    protected void applyAccentBackground(int viewId, int index) {
        findViewById(viewId).setBackgroundColor(accentColors[index]);
    }

    protected void initSettings() {
        adSettings = new AdsRemoteConfig();
        adSettings.init();
    }

    /**
     * The header's back button finishes the screen (hidden where hideBack is true); its sound
     * button switches the sound on or off.
     */
    protected void initHeader(boolean hideBack) {
        View back = findViewById(R.id.btnBack);
        back.setVisibility(hideBack ? View.GONE : View.VISIBLE);
        back.setOnClickListener(v -> finish());
        TextView sound = findViewById(R.id.btnSound);
        showSoundSetting(sound);
        sound.setOnClickListener(v -> {
            SoundPlayer.setSoundOn(this, !getSoundSetting());
            showSoundSetting(sound);
            playSound(R.raw.click1);
        });
    }

    /** The label follows the saved setting, which another screen may have switched. */
    @Override
    protected void onResume() {
        super.onResume();
        TextView sound = findViewById(R.id.btnSound);
        if (sound != null) showSoundSetting(sound);
    }

    private void showSoundSetting(TextView sound) {
        sound.setText(getSoundSetting() ? R.string.sound_on : R.string.sound_off);
    }

    protected boolean getSoundSetting() {
        return SoundPlayer.isSoundOn(this);
    }

    protected void playSound(int rawId) {
        SoundPlayer.play(rawId, this);
    }

    /** No analytics package is served here: events go to the log. */
    protected void logEvent(String name) {
        Log.i("event", name);
    }
}
