/*
 * Robolectric tests of the game-mode list, one level block page and the theme puzzle lists. Each
 * test first saves progress through GameProgress or ThemeProgress, then starts the screen. It
 * finds rows by their exact text, taps them and checks the intent the screen queued, or that none
 * was queued. The first test saves more progress partway through and pauses and resumes the screen
 * before it checks that a lock mark is gone.
 */
package com.obvevan.teka_teki_silang;

import static com.obvevan.teka_teki_silang.UiTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.obvevan.crossword_en.R;
import com.obvevan.teka_teki_silang.game_mode_select.GameModeSelectActivity;
import com.obvevan.teka_teki_silang.game_mode_select.TemaGameListActivity;
import com.obvevan.teka_teki_silang.level_page.LevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.progress.GameProgress;
import app.progress.ThemeProgress;

@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

    /**
     * Saves level - 1 as the last won level. For example, reachLevel(102) stores 101, and the
     * level page test then finds TTS 101 playable while TTS 103 starts nothing.
     */
    private static void reachLevel(int level) {
        new GameProgress(RuntimeEnvironment.getApplication(), R.string.tts_app_id)
                .saveLevelWon(RuntimeEnvironment.getApplication(), level - 1);
    }

    private static String subtitleOf(android.app.Activity activity, String title) {
        // Finds the title's TextView, goes up to its parent row and reads that row's child at
        // index 1. A missing title gives a NullPointerException, and a child 1 that is not a
        // TextView gives a ClassCastException.
        return ((TextView) ((ViewGroup) find(activity, title).getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void modeListShowsBlockStatesAndOpensEachChoice() {
        // With level 150 reached, the block TTS 101 - TTS 200 ("Level C-R") is open, "Level H-N"
        // carries the check mark and "Level K-D" carries the lock.
        reachLevel(150);
        // The controller is kept so the same screen can be paused and resumed later. visible()
        // attaches the window so rows are laid out before find walks them.
        ActivityController<GameModeSelectActivity> screen = Robolectric.buildActivity(GameModeSelectActivity.class).setup().visible();
        GameModeSelectActivity modes = screen.get();
        // Runs posted main-looper work, such as adapter binding, before the rows are searched.
        idle();
        assertNotNull(find(modes, "Mode Level"));
        assertNotNull(find(modes, "Level H-N \u2714\ufe0f"));
        assertEquals("100 Games : TTS 101 - TTS 200", subtitleOf(modes, "Level C-R"));
        assertNotNull(find(modes, "Level K-D \uD83D\uDD12"));

        tapItem(modes, "Level K-D \uD83D\uDD12");
        // nextStarted removes each intent it returns, so null here means the locked row queued
        // nothing; the row shows the level_locked dialog instead.
        assertNull(nextStarted(modes));
        assertEquals(modes.getString(R.string.level_locked),
                ((TextView) dialogView().findViewById(android.R.id.message)).getText().toString());

        tapItem(modes, "Level C-R");
        Intent block = nextStarted(modes);
        assertEquals(LevelActivity.class.getName(), block.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing START or END extra fails these checks rather
        // than passing by chance.
        assertEquals(101, block.getIntExtra("START", 0));
        assertEquals(200, block.getIntExtra("END", 0));

        RecyclerView list = modes.findViewById(R.id.recycleView);
        // RecyclerView only binds rows near the visible area, so the last mode rows are scrolled
        // in and bound before find can see them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        tapItem(modes, "TTS Inggris-Indonesia");
        // This entry passes NUMBER 30000, while "Tebak Kata" opens a market URI for another
        // package instead of an activity of this app.
        assertEquals(30000, nextStarted(modes).getIntExtra("NUMBER", 0));
        tapItem(modes, "Tebak Kata");
        assertEquals("market://details?id=com.example.cerna_kata", nextStarted(modes).getData().toString());

        reachLevel(250);
        // The new progress only shows after pause and resume. The list is still scrolled to the
        // end, so it is scrolled back to row 0 before "Level K-D" is looked up without its lock.
        screen.pause().resume();
        list.scrollToPosition(0);
        idle();
        assertNotNull(find(modes, "Level K-D"));
    }

    @Test
    public void levelPageListsItsBlockAndOpensPlayableLevels() {
        reachLevel(102);
        // NUMBER 1 with the block 101..200; the title is built from START and END, and TTS 100
        // lies outside the block, so it is not listed.
        LevelActivity page = start(LevelActivity.class,
                new Intent().putExtra("NUMBER", 1).putExtra("START", 101).putExtra("END", 200));
        assertEquals("TTS 101 - TTS 200", ((TextView) page.findViewById(R.id.tvTitlePage)).getText().toString());
        assertNull(find(page, "TTS 100"));
        tapItem(page, "TTS 101");
        assertEquals(101, nextStarted(page).getIntExtra("GAME_NUMBER", 0));
        tapItem(page, "TTS 103");
        assertNull(nextStarted(page));
    }

    @Test
    public void themeListShowsModePuzzlesWithStatesAndOpensThem() {
        // Marks puzzle 3 of mode 20000 as completed, which shows as "Open 3" with the check mark
        // while "Open 2" stays plain.
        new ThemeProgress(RuntimeEnvironment.getApplication(), R.string.tts_app_id, 20000).setCompleted(3);
        TemaGameListActivity list = start(TemaGameListActivity.class, new Intent().putExtra("NUMBER", 20000));
        assertEquals("TTS Open", ((TextView) list.findViewById(R.id.tvTitlePage)).getText().toString());
        RecyclerView grid = list.findViewById(R.id.recycleView);
        assertEquals(45 + 4, grid.getAdapter().getItemCount());
        assertNotNull(find(list, "Open 3 \u2714\ufe0f"));
        assertNotNull(find(list, "Open 2"));
        // The banner container holds an AdView as its first child, here the stub AdView.
        assertTrue(((ViewGroup) list.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        tapItem(list, "Open 2");
        Intent game = nextStarted(list);
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        // GAME_NUMBER is the mode number plus the puzzle number, 20000 + 2 = 20002. The mode
        // number itself goes in GAME_TEMA_DIMENSION.
        assertEquals(20002, game.getIntExtra("GAME_NUMBER", 0));
        assertTrue(game.getBooleanExtra("GAME_TEMA_MODE", false));
        assertEquals(20000, game.getIntExtra("GAME_TEMA_DIMENSION", 0));

        // Mode 10000 lists themed puzzles whose subtitle row gives the theme name.
        TemaGameListActivity tema = start(TemaGameListActivity.class, new Intent().putExtra("NUMBER", 10000));
        assertEquals(120 + 4, ((RecyclerView) tema.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertEquals("Hewan", subtitleOf(tema, "Tema 1"));
    }
}
