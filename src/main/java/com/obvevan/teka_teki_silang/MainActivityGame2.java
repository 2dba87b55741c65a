/*
 * Shows the level menu: a two-page tabbed pager built from ChapterPage entries, a color button
 * that cycles and saves the background, a top-left popup menu, and a play button that starts the
 * saved level. The continue strip is shown only on the second page, and the button is rebuilt on
 * every resume from GameProgress so it reflects the progress made in MainActivity. Starting a game
 * passes the chosen level to MainActivity through intent extras.
 */
package com.obvevan.teka_teki_silang;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import com.obvevan.crossword_en.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.games.ChapterPage;
import app.ui.games.ChapterPagerAdapter;

import app.progress.GameProgress;

import app.sound.SoundPlayer;
import utils.AppUtils;

public class MainActivityGame2 extends BaseActivity {
    private ViewPager viewPager;
    private ChapterPagerAdapter madapter;
    private View view_continue;

    /**
     * Their shared background index, colorIndex, is applied in onCreate and advanced by
     * cycleBackground.
     */
    protected int selectedIndex = 0;
    protected int lastIndex = 0;
    private List<ChapterPage> tabItems = new ArrayList<>();

    /**
     * Set from saved progress in onResume and sent as the level number when a game starts.
     */
    private int selectedLevel = -1;                                          //for PlayGame

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_game2);

        AppUtils.setupWindow(this);

        addTabItems();

        setupTabs();

        initHeader(true);

        applyBackground(R.id.id_bg, colorIndex = loadColorIndex());
        // Must come after setupTabs; the accent and the continue strip both use the view_continue
        // view.
        applyAccentBackground(R.id.view_continue,colorIndex);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that returning from a game shows the newly reached level.
        loadLastLevel();

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Page 0 is the first entry added in addTabItems, where the strip is hidden; page 1
            // shows it.
            switch (position) {
                case 0:
                    view_continue.setVisibility(View.GONE);
                    break;
                case 1:
                    view_continue.setVisibility(View.VISIBLE);
                    break;
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * List order decides page order and tab order, and the adapter and tab loop both read this
     * list.
     */
    private void addTabItems() {
        tabItems.add(new ChapterPage("Open", 0, 10001, 10101));
        tabItems.add(new ChapterPage("Levels", 0, 1, 100));
    }

    private void setupTabs(){
        madapter = new ChapterPagerAdapter(getSupportFragmentManager(), tabItems);

        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(madapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // The two listeners keep the tabs and the pager in step in both directions.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(pageChangeListener);

        for (ChapterPage item : tabItems) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(item.getTitle());
            // Each tab uses a custom layout, so the title is also set on its own text view.
            tab.setCustomView(R.layout.custom_tab_item_2);
            View view = tab.getCustomView();

            TextView textView = view.findViewById(R.id.tab);
            textView.setText(item.getTitle());
            tabLayout.addTab(tab);
        }

        setupToolbarButtons();

        view_continue = findViewById(R.id.view_continue);

        // Hidden at start because the pager opens on page 0.
        view_continue.setVisibility(View.GONE);
    }

    private void setupToolbarButtons(){
        TextView btnTema = findViewById(R.id.btnColor);
        btnTema.setOnClickListener(this::onColorClicked);
        final ImageView menu = findViewById(R.id.topLeftMenu);
        menu.setOnClickListener(new View.OnClickListener() {
            private boolean onPopupMenuItemSelected(MenuItem item) {
                onMenuItemSelected(item);
                return true;
            }

            @Override
            public void onClick(View v) {
                SoundPlayer.play(R.raw.click5, MainActivityGame2.this.getApplicationContext());
                PopupMenu popup = new PopupMenu(MainActivityGame2.this, menu);
                popup.getMenuInflater().inflate(R.menu.topleftmenu, popup.getMenu());
                popup.setOnMenuItemClickListener(this::onPopupMenuItemSelected);
                popup.show();

            }
        });
    }

    private void loadLastLevel() {
        int level = new GameProgress(this, R.string.tts_app_id).getCurrentLevel(this);

        showContinueButton(level);
    }

    private void showContinueButton(int level) {
        // Saved levels above 570 are capped at 570.
        selectedLevel = level;
        if (level > 570)
            selectedLevel = 570;

        Button btnPlay = findViewById(R.id.btn_play);
        btnPlay.setVisibility(View.VISIBLE);

        // Pads one-digit levels, e.g. 7 becomes "07"; level 1 shows "Play" and higher levels show
        // "Continue".
        String qno = selectedLevel > 9 ? String.valueOf(selectedLevel) : "0" + selectedLevel;
        String title = getString(R.string.tts_title_level, qno);
        String continueText = selectedLevel > 1 ? "Continue" : "Play";
        String buttonText = continueText + " : <font color='#109426'>" + title + "</font>";
        // API 24 and later take an explicit legacy mode flag; older versions use the
        // single-argument call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            btnPlay.setText(Html.fromHtml(buttonText, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        else
            btnPlay.setText(Html.fromHtml(buttonText), TextView.BufferType.SPANNABLE);

        btnPlay.setOnClickListener(this::onPlayClicked);
    }

    public void selectPage(int page){
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    private void onPlayClicked(View v) {
        SoundPlayer.play(R.raw.click1, getApplicationContext());
        startGame();
    }

    private void onColorClicked(View v) {
        SoundPlayer.play(R.raw.click5, getApplicationContext());
        cycleBackground();
    }

    private void startGame() {
        Intent intent = new Intent(MainActivityGame2.this, MainActivity.class);
        intent.putExtra("GAME_TITLE", "TTS");
        intent.putExtra("GAME_NUMBER", selectedLevel);
        intent.putExtra("GAME_FILENAME", "ga.kanggo");
        startActivity(intent);
    }

    private void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tlm_rate:
                AppUtils.openStorePage(this, "com.obvevan.crossword_en");
                break;
            case R.id.tlm_share:
                AppUtils.shareApp(MainActivityGame2.this);
                break;
            case R.id.tlm_info:
                AppUtils.showInfo(MainActivityGame2.this);
                break;
            default:
                break;
        }
    }

    private void cycleBackground() {
        colorIndex++;
        // Wraps to the first color after the last, and the new index is saved so the next launch
        // keeps it.
        if (colorIndex >= backgroundColors.length) {
            colorIndex = 0;
        }
        applyBackground(R.id.id_bg, colorIndex);
        applyAccentBackground(R.id.view_continue,colorIndex);
        saveColorIndex(colorIndex);
    }

}
