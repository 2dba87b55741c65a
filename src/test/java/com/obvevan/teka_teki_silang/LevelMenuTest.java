/*
 * Robolectric tests for the launcher, the level menu and settings shared across screens. They seed
 * level and theme progress through GameProgress and ThemeProgress, then check tile marks and the
 * intents that tiles and the continue button start. Other checks cover the exit dialog, the colour
 * cycle, the top-left menu and the sound switch. Stored progress and settings are read when a
 * screen starts, so each check builds its screen after seeding.
 */
package com.obvevan.teka_teki_silang;

import static com.obvevan.teka_teki_silang.UiTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obvevan.crossword_en.R;
import com.obvevan.teka_teki_silang.game_mode_select.GameModeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.progress.GameProgress;
import app.progress.ThemeProgress;

@RunWith(RobolectricTestRunner.class)
public class LevelMenuTest {

    /**
     * Saving level - 1 as won makes level the current one, so reachLevel(3) leaves TTS 2 done and
     * TTS 3 current.
     */
    private static void reachLevel(int level) {
        new GameProgress(RuntimeEnvironment.getApplication(), R.string.tts_app_id)
                .saveLevelWon(RuntimeEnvironment.getApplication(), level - 1);
    }

    /**
     * A tile's mark is the tvStars text in the same holder as the tile's title.
     */
    private static String mark(MainActivityGame2 menu, String tile) {
        View holder = (View) find(menu, tile).getParent();
        return ((TextView) holder.findViewById(R.id.tvStars)).getText().toString();
    }

    @Test
    public void launcherOpensLevelMenuAndFinishes() {
        MainMenuActivity launcher = start(MainMenuActivity.class, null);
        // The launcher only forwards to the level menu and finishes itself.
        assertEquals(MainActivityGame2.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backShowsExitDialogWithAdOnlyAfterStay() {
        MainMenuActivity launcher = start(MainMenuActivity.class, null);
        launcher.onBackPressed();
        assertEquals("Keluar", ((TextView) dialogView().findViewById(R.id.id_exit_title)).getText().toString());
        // The first exit dialog hides its ad template; only after the player chooses to stay does
        // a second back press show it with an ad.
        assertEquals(View.GONE, dialogView().findViewById(R.id.my_template).getVisibility());

        // The negative button is the stay choice; idle lets the dismissal happen.
        dialogView().findViewById(R.id.id_exit_neg_btm).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        launcher.onBackPressed();
        assertEquals(View.VISIBLE, dialogView().findViewById(R.id.my_template).getVisibility());
        assertNotNull(find(dialogView(), "Ad"));
    }

    @Test
    public void tilesFollowProgressAndOpenPuzzles() {
        reachLevel(3);
        // Marks slot 2 of the 10000 theme as completed, so Open 2 shows the same mark as a won
        // level.
        new ThemeProgress(RuntimeEnvironment.getApplication(), R.string.tts_app_id, 10000).setCompleted(2);
        MainActivityGame2 menu = start(MainActivityGame2.class, null);
        View continueBar = menu.findViewById(R.id.view_continue);
        // With this progress the continue bar is hidden on the first page and shown on page 1.
        assertEquals(View.GONE, continueBar.getVisibility());
        // The won TTS 2 and completed Open 2 share one mark, the current TTS 3 and unplayed Open 1
        // share another, and the locked TTS 4 has a third.
        assertEquals("\u2714\ufe0f", mark(menu, "TTS 2"));
        assertEquals("\uD83C\uDF42", mark(menu, "TTS 3"));
        assertEquals("\uD83D\uDD12", mark(menu, "TTS 4"));
        assertEquals("\u2714\ufe0f", mark(menu, "Open 2"));
        assertEquals("\uD83C\uDF42", mark(menu, "Open 1"));

        tapItem(menu, "TTS 3");
        Intent game = nextStarted(menu);
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("GAME_NUMBER", -1));
        assertEquals("TTS 3", game.getStringExtra("GAME_TITLE"));

        // Theme tiles start the same game screen in theme mode, numbering Open 1 as 10001 in
        // dimension 10000.
        tapItem(menu, "Open 1");
        game = nextStarted(menu);
        assertEquals(10001, game.getIntExtra("GAME_NUMBER", -1));
        assertTrue(game.getBooleanExtra("GAME_TEMA_MODE", false));
        assertEquals(10000, game.getIntExtra("GAME_TEMA_DIMENSION", 0));

        // A locked tile starts nothing and shows the tts_locked message instead.
        tapItem(menu, "TTS 4");
        assertNull(nextStarted(menu));
        assertEquals(menu.getString(R.string.tts_locked),
                ((TextView) dialogView().findViewById(android.R.id.message)).getText().toString());

        menu.selectPage(1);
        idle();
        assertEquals(View.VISIBLE, continueBar.getVisibility());
    }

    @Test
    public void continueButtonNamesTheCurrentLevel() {
        MainActivityGame2 menu = start(MainActivityGame2.class, null);
        TextView play = menu.findViewById(R.id.btn_play);
        // With no progress the button reads Play and names level 01, padded to two digits.
        assertEquals("Play : TTS 01", play.getText().toString());

        reachLevel(12);
        menu = start(MainActivityGame2.class, null);
        play = menu.findViewById(R.id.btn_play);
        assertEquals("Continue : TTS 12", play.getText().toString());
        play.performClick();
        assertEquals(12, nextStarted(menu).getIntExtra("GAME_NUMBER", -1));

        reachLevel(600);
        menu = start(MainActivityGame2.class, null);
        // A saved level past 570 is shown as 570.
        assertEquals("Continue : TTS 570", ((TextView) menu.findViewById(R.id.btn_play)).getText().toString());
    }

    @Test
    public void colourButtonCyclesSavesAndCarriesToOtherScreens() {
        MainActivityGame2 menu = start(MainActivityGame2.class, null);
        int[] colors = menu.backgroundColors;
        View color = menu.findViewById(R.id.btnColor);
        // Each tap moves to the next colour and saves it, so a screen started afterwards shows
        // colors[1] too.
        color.performClick();
        assertEquals(colors[1], ((ColorDrawable) menu.findViewById(R.id.id_bg).getBackground()).getColor());
        GameModeSelectActivity modes = start(GameModeSelectActivity.class, null);
        assertEquals(colors[1], ((ColorDrawable) modes.findViewById(R.id.id_game_mode_select).getBackground()).getColor());

        // After colors.length taps in all, the index wraps back to colors[0].
        for (int i = 1; i < colors.length; i++) color.performClick();
        assertEquals(colors[0], ((ColorDrawable) menu.findViewById(R.id.id_bg).getBackground()).getColor());
    }

    @Test
    public void topLeftMenuRatesSharesAndShowsInfo() {
        MainActivityGame2 menu = start(MainActivityGame2.class, null);
        // Each pass opens the popup and picks item 0, 1 or 2; idle lets the popup appear and the
        // pick run.
        for (int item = 0; item < 3; item++) {
            menu.findViewById(R.id.topLeftMenu).performClick();
            idle();
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            list.performItemClick(null, item, item);
            idle();
        }
        // The three picks produce a share chooser carrying the package id, a store page by market
        // URI, and the info dialog.
        Intent share = nextStarted(menu).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obvevan.crossword_en"));
        assertEquals("market://details?id=com.obvevan.crossword_en", nextStarted(menu).getData().toString());
        assertEquals(menu.getString(R.string.info_text),
                ((TextView) dialogView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void soundSwitchIsSavedAndHoldsOnEveryScreen() {
        int[] created = {0};
        // Counts MediaPlayer creations to tell whether a click played a sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0]++);
        MainActivityGame2 menu = start(MainActivityGame2.class, null);
        menu.findViewById(R.id.btnColor).performClick();
        assertEquals(1, created[0]);

        TextView sound = menu.findViewById(R.id.btnSound);
        sound.performClick();
        assertEquals("Suara: OFF", sound.getText().toString());
        // A fresh menu reads the saved OFF state, so its colour tap and tile tap create no player.
        ActivityController<MainActivityGame2> again = Robolectric.buildActivity(MainActivityGame2.class).setup().visible();
        TextView againSound = again.get().findViewById(R.id.btnSound);
        assertEquals("Suara: OFF", againSound.getText().toString());
        again.get().findViewById(R.id.btnColor).performClick();
        tapItem(again.get(), "TTS 1");
        assertEquals(1, created[0]);

        MainActivity game = start(MainActivity.class, new Intent().putExtra("GAME_TITLE", "TTS").putExtra("GAME_NUMBER", 1));
        game.findViewById(R.id.btnSound).performClick();
        find(game.findViewById(R.id.recycleView), "A").performClick();
        // The game screen's sound button turns sound back on, and that tap plus the key tap create
        // two players.
        assertEquals(3, created[0]);
        // Pausing and resuming makes the earlier menu reread the setting, so its label shows ON.
        again.pause().resume();
        assertEquals("Suara: ON", againSound.getText().toString());
    }
}
