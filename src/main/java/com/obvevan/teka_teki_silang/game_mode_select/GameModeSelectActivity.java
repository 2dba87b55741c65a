/*
 * Builds the mode-selection list on every resume as GameItem rows for GameItemAdapter. The list
 * holds six level blocks whose lock state comes from saved progress, three free-mode entries, a
 * store link and section headers. Clicks come back through onItemClick. It refuses locked blocks,
 * opens LevelActivity with a block's puzzle range, opens TemaGameListActivity with a free mode's
 * number, or opens the store page. The item number does the routing: 0 to 5 are block indexes, and
 * larger numbers such as 10000 pick a free mode.
 */
package com.obvevan.teka_teki_silang.game_mode_select;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.MessagePopup;
import app.progress.GameProgress;
import app.ui.games.GameItem;
import app.ui.games.SpacingItemDecoration;

import com.obvevan.crossword_en.R;
import com.obvevan.teka_teki_silang.BaseActivity;
import com.obvevan.teka_teki_silang.level_page.LevelActivity;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

public class GameModeSelectActivity extends BaseActivity implements GameItemAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    /**
     * Row i is {title, subtitle} for level block i. The row index becomes the item number, which
     * onItemClick turns into puzzles i*100+1 to (i+1)*100, capped at 570.
     */
    private String[][] modeItems = {
            {"Level H-N", "100 Games : TTS 01 - TTS 100"},
            {"Level C-R", "100 Games : TTS 101 - TTS 200"},
            {"Level K-D", "100 Games : TTS 201 - TTS 300"},
            {"Level T-S", "100 Games : TTS 301 - TTS 400"},
            {"Level W-L", "100 Games : TTS 401 - TTS 500"},
            {"Level M-G", "70 Games : TTS 501 - TTS 570"}
    };

    /**
     * Maps the current level (1 for a new player, n + 1 once level n is won) to a block state. It
     * returns 0 below the block's first puzzle, 1 above its last and 2 inside it. Example for
     * levelIndex 2 (201..300): 150 gives 0, 300 gives 2, 301 gives 1. onItemClick refuses items
     * whose state is 0.
     */
    private int getLevelState(int progressCount, int levelIndex) {

        int s = levelIndex * 100 + 1;
        int e = (levelIndex + 1) * 100;

        if (progressCount < s) {
            return 0;
        }
        if (progressCount > e) {
            return 1;
        }
        return 2;

    }

    /**
     * Opens the store page for a fixed package name.
     */
    private void openStoreApp(GameItem gameItem) {
        AppUtils.openStorePage(this, "com.example.cerna_kata");
    }

    private void openTemaGameList(GameItem gameItem) {
        // The item number picks the analytics event and is also sent as the NUMBER extra, which
        // TemaGameListActivity reads as its mode. Numbers other than the three listed open that
        // screen with no event logged.
        int number = gameItem.getNumber();
        if (number == 10000) {
            logEvent("mode_tematik");
        } else if (number == 20000) {
            logEvent("mode_open");
        } else if (number == 30000) {
            logEvent("mode_en_id");
        }
        Intent intent = new Intent(this, TemaGameListActivity.class);
        intent.putExtra("NUMBER", number);
        startActivity(intent);
    }


    private int getProgressCount() {
        // Progress is read anew on each call. loadModeItems runs in onResume, so lock states are
        // refreshed when the user comes back from playing.
        return new GameProgress(this, R.string.tts_app_id).getCurrentLevel(this);
    }

    private void loadModeItems() {
        List<GameItem> items = new ArrayList<>();

        GameItem levelHeader = new GameItem();
        // Headers use kind 4 and number -1. Every row outside the level blocks gets state 3, and
        // onItemClick only refuses state 0, so none of them is ever treated as locked.
        levelHeader.setKind(4);
        levelHeader.setNumber(-1);
        levelHeader.setTitle("Mode Level");
        levelHeader.setFilename("");
        levelHeader.setState(3);

        //progress count
        int progressCount = getProgressCount();
        //add to list item
        items.add(levelHeader);


        for (int i = 0; i < modeItems.length; i++) {
            GameItem item = new GameItem();
            item.setKind(0);
            item.setNumber(i);
            item.setTitle(modeItems[i][0]);
            item.setFilename(modeItems[i][1]);
            // Example: with progressCount 150, block 0 gets 1, block 1 gets 2 and blocks 2 to 5
            // get 0.
            item.setState(getLevelState(progressCount, i));
            items.add(item);
        }

        GameItem freeHeader = new GameItem();
        freeHeader.setKind(4);
        freeHeader.setNumber(-1);
        freeHeader.setTitle("Mode Bebas");
        freeHeader.setFilename("");
        freeHeader.setState(3);

        //add to list item
        items.add(freeHeader);

        GameItem temaItem = new GameItem();
        temaItem.setKind(1);
        temaItem.setNumber(10000);
        temaItem.setTitle("TTS Tematik");
        temaItem.setFilename("120 Games");
        temaItem.setState(3);

        items.add(temaItem);

        GameItem openItem = new GameItem();
        openItem.setKind(1);
        openItem.setNumber(20000);
        openItem.setTitle("TTS Open");
        openItem.setFilename("45 Games");
        openItem.setState(3);

        items.add(openItem);

        GameItem enIdItem = new GameItem();
        enIdItem.setKind(1);
        enIdItem.setNumber(30000);
        enIdItem.setTitle("TTS Inggris-Indonesia");
        enIdItem.setFilename("Belajar vocabulary bahasa Inggris");
        enIdItem.setState(3);

        items.add(enIdItem);

        GameItem otherGamesHeader = new GameItem();
        otherGamesHeader.setKind(4);
        otherGamesHeader.setNumber(-1);
        otherGamesHeader.setTitle("Game Lainnya");
        otherGamesHeader.setFilename("");
        otherGamesHeader.setState(3);

        //add to list item
        items.add(otherGamesHeader);

        GameItem storeItem = new GameItem();
        storeItem.setKind(12);
        // onItemClick matches this exact number to open the store page instead of the free-mode
        // list.
        storeItem.setNumber(10000001);  //number is id
        storeItem.setTitle("Tebak Kata");
        storeItem.setFilename("Klik untuk Install di Google PlayStore");
        storeItem.setState(3);

        items.add(storeItem);

        GameItem emptyItem = new GameItem();
        emptyItem.setKind(11);
        emptyItem.setNumber(10000000);  //number is id
        emptyItem.setTitle("empty");
        emptyItem.setFilename("empty");
        emptyItem.setState(3);

        items.add(emptyItem);

        // A new adapter is set on every resume, replacing the old list with freshly computed
        // states.
        recyclerView.setAdapter(new GameItemAdapter(this, items, this));


    }

    private void openLevelPage(int levelIndex, int ss, int ed) {
        logEvent("mode_level");
        // Play sound click
        playSound(R.raw.click1);
        // Code for starting another activity
        Intent intent = new Intent(this, LevelActivity.class);
        intent.putExtra("NUMBER", levelIndex);
        intent.putExtra("START", ss);
        intent.putExtra("END", ed);
        startActivity(intent);
    }

    @Override
    public void onItemClick(GameItem item) {
        //play sound button click
        playSound(R.raw.click1);

        // Only state 0 is refused; states 1, 2 and 3 all go on.
        if (item.getState() == 0) {
            MessagePopup.create(this, getString(R.string.level_locked)).show();
            return;
        }

        // Level blocks are numbered 0 to 5 and all other entries 10000 or more, so 1000 splits the
        // two groups.
        if (item.getNumber() < 1000) {
            //mode level
            int levelIndex = item.getNumber();
            // Example: index 2 gives 201..300. Index 5 gives 501..600, which the cap cuts to
            // 501..570, matching the 70 puzzles its row lists.
            int ss = (levelIndex * 100) + 1;
            int ed = (levelIndex + 1) * 100;
            ed = ed > 570 ? 570 : ed;
            openLevelPage(levelIndex, ss, ed);
        } else {
            if (item.getNumber() == 10000001) {
                openStoreApp(item);
            } else {
                //mode bebas
                openTemaGameList(item);
            }
        }


    }

    protected void setupRecycler() {
        recyclerView = findViewById(R.id.recycleView);
        // A one-column grid, so each row spans the full width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(8));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_mode_select);

        AppUtils.setupWindow(this);

        applyBackground(R.id.id_game_mode_select, colorIndex = loadColorIndex());

        // The recycler must exist before onResume calls loadModeItems, which sets its adapter.
        setupRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadModeItems();
    }
}
