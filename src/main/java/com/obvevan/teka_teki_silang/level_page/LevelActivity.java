/*
 * Shows the grid for one level block. It takes the block number and the block's first and last
 * level from the intent, then hands them to a grid fragment under a title formatted from those
 * levels.
 */
package com.obvevan.teka_teki_silang.level_page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obvevan.crossword_en.R;
import com.obvevan.teka_teki_silang.BaseActivity;

import app.ui.games.ChapterGridFragment;
import utils.AppUtils;

/**
 * The levels START to END of one level block, in the same grid as the level menu.
 */
public class LevelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        AppUtils.setupWindow(this);
        applyBackground(R.id.id_level_page, colorIndex = loadColorIndex());
        initHeader(false);

        Intent intent = getIntent();
        // Missing extras fall back to block 0 and levels 1 to 100.
        int block = intent.getIntExtra("NUMBER", 0);
        int start = intent.getIntExtra("START", 1);
        int end = intent.getIntExtra("END", 100);
        String title = getString(R.string.level_page_title, start, end);
        ((TextView) findViewById(R.id.tvTitlePage)).setText(title);

        // After a recreation the fragment manager restores the grid itself; adding it again would
        // stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.level_grid, ChapterGridFragment.newInstance(title, block, start, end))
                    .commit();
        }
    }
}
