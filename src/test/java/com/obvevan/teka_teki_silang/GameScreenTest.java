/*
 * Robolectric tests that drive the crossword screen through its views. They open puzzles through
 * intent extras, type on the game's own keyboard, spend and refill hints, and finish puzzles, then
 * check saved progress, the win counter, dialogs, shared text and ad views. Helpers such as start,
 * idle, find, dialogView and nextStarted come from UiTest. The screen reads the hint and win-count
 * preferences, so tests write those directly to steer its branches.
 */
package com.obvevan.teka_teki_silang;

import static com.obvevan.teka_teki_silang.UiTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.obvevan.crossword_en.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import app.progress.GameProgress;
import app.progress.ThemeProgress;
import settings.HintStore;
import utils.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Themed games carry the number rounded down to a multiple of 10000 as their dimension, so
     * 10002 gives 10000; plain games carry only title and number.
     */
    private static MainActivity open(int number, boolean tema) {
        Intent intent = new Intent().putExtra("GAME_TITLE", "TTS").putExtra("GAME_NUMBER", number);
        if (tema) intent.putExtra("GAME_TEMA_MODE", true).putExtra("GAME_TEMA_DIMENSION", number / 10000 * 10000);
        return start(MainActivity.class, intent);
    }

    private static String text(MainActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static String cell(MainActivity game, int row, int column) {
        ViewGroup table = game.findViewById(R.id.table);
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /** Keys of the game's keyboard; '>' is the next-clue arrow, '<' the delete key. */
    private static void type(MainActivity game, String keys) {
        View keyboard = game.findViewById(R.id.recycleView);
        for (char key : keys.toCharArray()) {
            if (key == '>') game.findViewById(R.id.arrowRight).performClick();
            else find(keyboard, key == '<' ? "\u232B" : String.valueOf(key)).performClick();
        }
        idle();
    }

    private static void addHints(int delta) {
        Context app = RuntimeEnvironment.getApplication();
        // Writes through the HintStore key the screen reads: the app id string, Base64-encoded by
        // StringCodec.
        new HintStore(app, StringCodec.encode(app.getString(R.string.tts_app_id).getBytes())).add(app, delta);
    }

    private static void setWinCount(int count) {
        // commit writes synchronously, so the count is stored before the next game opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("GAME_WON_COUNT_PREF", 0).edit()
                .putInt("GAME_WON_COUNT", count).commit();
    }

    /** Solves the puzzle with hints, one letter a tap. */
    private static void solveWithHints(MainActivity game) {
        // 100 extra hints are far more than the 64 taps need, so the count never runs out
        // mid-solve.
        addHints(100);
        for (int i = 0; i < 64; i++) {
            game.findViewById(R.id.btnHint).performClick();
        }
        idle();
    }

    @Test
    public void opensPuzzleOrShowsLoadError() {
        MainActivity game = open(1, false);
        assertEquals("TTS 01", text(game, R.id.tvGameTitle));
        // Puzzle 1 builds a grid of 8 table rows, and the first selected clue is an across one.
        assertEquals(8, ((ViewGroup) game.findViewById(R.id.table)).getChildCount());
        assertEquals("Mendatar: Tempat tinggal keluarga", text(game, R.id.tvQuestion));
        // Themed game 10002 is titled by its place within the theme, 02.
        assertEquals("TTS Tematik 02", text(open(10002, true), R.id.tvGameTitle));

        // Without a GAME_TITLE extra, the screen is expected to show the load error toast instead
        // of a puzzle.
        start(MainActivity.class, new Intent().putExtra("GAME_NUMBER", 1));
        assertEquals("Game load error", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        MainActivity missing = open(99, false);
        assertEquals("Game load error", ShadowToast.getTextOfLatestToast());
        // On a puzzle that failed to load, hint and ask-friend do nothing: the count stays 3 and
        // no activity starts.
        missing.findViewById(R.id.btnHint).performClick();
        missing.findViewById(R.id.btnAskFriend).performClick();
        assertEquals("Hint(3)", text(missing, R.id.btnHint));
        assertNull(nextStarted(missing));

        // setup runs through create and resume, which registers a network callback; destroy is
        // expected to remove exactly one.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GAME_NUMBER", 1)).setup();
        ShadowConnectivityManager network = shadowOf(closed.get().getSystemService(ConnectivityManager.class));
        int listening = network.getNetworkCallbacks().size();
        closed.destroy();
        assertEquals(listening - 1, network.getNetworkCallbacks().size());
    }

    @Test
    public void cellsArrowsAndKeysSelectTypeAndDelete() {
        MainActivity game = open(1, false);
        // R and U fill columns 0 and 1, X goes into column 2, and delete clears it again.
        type(game, "RUX<");
        assertEquals("U", cell(game, 0, 1));
        assertEquals("", cell(game, 0, 2));

        ((ViewGroup) ((ViewGroup) game.findViewById(R.id.table)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("Menurun: Indra untuk melihat", text(game, R.id.tvQuestion));
        game.findViewById(R.id.arrowLeft).performClick();
        game.findViewById(R.id.arrowLeft).performClick();
        game.findViewById(R.id.arrowLeft).performClick();
        assertEquals("Menurun: Alat untuk membersihkan lantai", text(game, R.id.tvQuestion));
        type(game, ">MAH");
        assertEquals("H", cell(game, 0, 4));

        // A fresh screen for the same game number shows the letter again, so typed letters are
        // saved and restored on open.
        MainActivity reopened = open(1, false);
        assertEquals("H", cell(reopened, 0, 4));
    }

    @Test
    public void winningSavesProgressAndLeavesFromResultDialog() {
        MainActivity game = open(1, false);
        // Each '>' moves on to the next clue; these letters leave the puzzle unsolved, so the
        // level stays 1.
        type(game, "RUMAH>ODA>ATA>UJAN>CR>AS");
        assertEquals(1, new GameProgress(game, R.string.tts_app_id).getCurrentLevel(game));
        type(game, "I>AP");
        // After the typing above, one hint tap solves the puzzle, as the level and win checks
        // below show; the note reports 2 hints left.
        game.findViewById(R.id.btnHint).performClick();
        assertEquals("Sisa hint: 2", ((TextView) dialogView().findViewById(R.id.tvDialogNote)).getText().toString());

        assertEquals(2, new GameProgress(game, R.string.tts_app_id).getCurrentLevel(game));
        assertEquals(2, game.getSharedPreferences("GAME_WON_COUNT_PREF", 0).getInt("GAME_WON_COUNT", 0));
        assertEquals("Selamat!", ((TextView) dialogView().findViewById(R.id.tvDialogTitle)).getText().toString());
        // INVISIBLE rather than GONE keeps the ad container's space in the layout while the result
        // dialog shows.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.ad_view_container).getVisibility());

        dialogView().findViewById(R.id.btnDialogPositive).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void hintsRevealLettersAndRewardedAdRefillsThem() {
        MainActivity game = open(1, false);
        assertEquals("Hint(3)", text(game, R.id.btnHint));
        // A hint fills one cell of the selected word, here row 0, column 0, and costs one hint.
        game.findViewById(R.id.btnHint).performClick();
        assertEquals("R", cell(game, 0, 0));
        assertEquals("Hint(2)", text(game, R.id.btnHint));

        // Drops the count from 2 to 0, so the next tap offers the rewarded ad instead of a letter.
        addHints(-2);
        game.findViewById(R.id.btnHint).performClick();
        assertEquals(game.getString(R.string.hint_info),
                ((TextView) dialogView().findViewById(R.id.tvDialogTitle)).getText().toString());
        // Accepting runs the rewarded ad; after idle the count equals REWARD_AMOUNT because it was
        // 0, and the banner container is visible again.
        dialogView().findViewById(R.id.btnDialogPositive).performClick();
        idle();
        assertEquals("Hint(" + RewardedAd.REWARD_AMOUNT + ")", text(game, R.id.btnHint));
        assertEquals(View.VISIBLE, game.findViewById(R.id.ad_view_container).getVisibility());

        MainActivity tema = open(10001, true);
        // Solving a themed puzzle marks slot 1 of the 10000 theme as completed but leaves the
        // plain level at 1.
        solveWithHints(tema);
        assertEquals(ThemeProgress.COMPLETED, new ThemeProgress(tema, R.string.tts_app_id, 10000).getState(1));
        assertEquals(1, new GameProgress(tema, R.string.tts_app_id).getCurrentLevel(tema));
    }

    @Test
    public void askFriendSharesTheSelectedClue() {
        MainActivity game = open(1, false);
        game.findViewById(R.id.btnAskFriend).performClick();
        // The started intent is a chooser; the text sits in its EXTRA_INTENT and gives the letter
        // count and clue of the selected across word.
        Intent share = nextStarted(game).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bantu jawab TTS ini (5 huruf): Tempat tinggal keluarga\n?",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerFollowsFlagsAndSavesItsHeight() {
        // A large-screen qualifier set before the activity starts; for it the saved banner height
        // is expected to be 90.
        RuntimeEnvironment.setQualifiers("w600dp-h960dp");
        MainActivity game = open(1, false);
        assertTrue(game.adSettings.isBannerEnabled());
        assertTrue(game.adSettings.isLowResAdsEnabled());
        AdView banner = (AdView) ((ViewGroup) game.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals(90, game.getSharedPreferences("ADAPTIVE_BANNER_H_PREF", 0).getInt("ADAPTIVE_BANNER_H", 0));
    }

    @Test
    public void leavingAfterAWinShowsInterstitialOrExitDialog() {
        // A stored count of 11 leads the negative button to a close that waits for posted work,
        // while a count of 6 leads to the rate option and an exit dialog.
        setWinCount(11);
        MainActivity game = open(3, false);
        solveWithHints(game);
        dialogView().findViewById(R.id.btnDialogNegative).performClick();
        assertFalse(game.isFinishing());
        idle();
        assertTrue(game.isFinishing());

        setWinCount(6);
        game = open(1, false);
        solveWithHints(game);
        dialogView().findViewById(R.id.tvDialogExtra).performClick();
        // The extra text opens the store page by its market URI and leaves the game open.
        assertEquals("market://details?id=com.obvevan.crossword_en", nextStarted(game).getData().toString());
        assertFalse(game.isFinishing());
        // The positive button opens the exit confirmation, and its negative button finishes the
        // game.
        dialogView().findViewById(R.id.btnDialogPositive).performClick();
        assertEquals(game.getString(R.string.exit_title),
                ((TextView) dialogView().findViewById(R.id.tvDialogTitle)).getText().toString());
        dialogView().findViewById(R.id.btnDialogNegative).performClick();
        assertTrue(game.isFinishing());
    }
}
