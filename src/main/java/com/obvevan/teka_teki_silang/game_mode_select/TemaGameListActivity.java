/*
 * Lists the puzzles of one free mode in a two-column grid, with an adaptive banner ad below. The
 * NUMBER extra picks the mode: 10000 themed, 20000 open, 30000 English–Indonesian. On every
 * resume, loadGameItems reloads each puzzle's state from ThemeProgress for that mode, builds
 * GameItem rows and sets a new adapter. Clicking a puzzle starts MainActivity with a game number
 * equal to the mode plus the puzzle number. The banner is created only after the ad container has
 * been laid out, and the lifecycle methods pause, resume or destroy it once it exists.
 */
package com.obvevan.teka_teki_silang.game_mode_select;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.games.GameItem;
import app.ui.games.SpacingItemDecoration;

import com.obvevan.crossword_en.R;
import com.obvevan.teka_teki_silang.BaseActivity;
import com.obvevan.teka_teki_silang.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import app.progress.ThemeProgress;

public class TemaGameListActivity extends BaseActivity implements GameItemAdapter.OnItemClickListener {

    /**
     * Mode number from the NUMBER extra. It picks the puzzle set, is passed to ThemeProgress and
     * is added to each puzzle number on click.
     */
    private int mode = 0;
    /**
     * Each row is {puzzle number, topic}. Row i must hold number i+1, because loadGameItems reads
     * levelStates[number - 1]. This table has 120 rows.
     */
    private String[][] temaItems = {
            {"1", "Hewan"},
            {"2", "Hewan"},
            {"3", "Hewan"},
            {"4", "Hewan"},
            {"5", "Hewan"},
            {"6", "Hewan"},
            {"7", "Ekonomi, bisnis"},
            {"8", "Ekonomi, bisnis"},
            {"9", "Ekonomi, bisnis"},
            {"10", "Buah-buahan"},
            {"11", "Biologi"},
            {"12", "Biologi"},
            {"13", "Biologi"},
            {"14", "Astronomi"},
            {"15", "Astronomi"},
            {"16", "Hewan"},
            {"17", "Hewan"},
            {"18", "Hewan"},
            {"19", "Hewan"},
            {"20", "Hewan"},
            {"21", "Hewan"},
            {"22", "Hewan"},
            {"23", "Biologi"},
            {"24", "Biologi"},
            {"25", "Sejarah"},
            {"26", "Hewan"},
            {"27", "Hewan"},
            {"28", "Hewan"},
            {"29", "Hewan"},
            {"30", "Hewan"},
            {"31", "Hewan"},
            {"32", "Hewan"},
            {"33", "Hewan"},
            {"34", "Hewan"},
            {"35", "Hewan"},
            {"36", "Senjata Hewan"},
            {"37", "Buah"},
            {"38", "Binatang"},
            {"39", "Perkakas"},
            {"40", "Perkakas"},
            {"41", "Perkakas"},
            {"42", "Perkakas"},
            {"43", "Perkakas"},
            {"44", "Kerajaan"},
            {"45", "Kerajaan"},
            {"46", "Merk Mobil"},
            {"47", "Merk Mobil"},
            {"48", "Permainan"},
            {"49", "Luar Angkasa"},
            {"50", "Bagian tubuh"},
            {"51", "Nama Kota"},
            {"52", "Profesi"},
            {"53", "Profesi"},
            {"54", "Profesi"},
            {"55", "Sayuran"},
            {"56", "Tentang Sekolah"},
            {"57", "Tentang Sekolah"},
            {"58", "Nama Sungai"},
            {"59", "Merk Mobil"},
            {"60", "Merk Elektronik"},
            {"61", "Perkakas"},
            {"62", "Perkakas"},
            {"63", "Perkakas"},
            {"64", "Perkakas"},
            {"65", "Perkakas"},
            {"66", "Perkakas"},
            {"67", "Perkakas"},
            {"68", "Nama Binatang"},
            {"69", "Nama Binatang"},
            {"70", "Nama Binatang"},
            {"71", "Nama Binatang"},
            {"72", "Nama Binatang"},
            {"73", "Nama Binatang"},
            {"74", "Nama Binatang"},
            {"75", "Nama Binatang"},
            {"76", "Nama Binatang"},
            {"77", "Nama Binatang"},
            {"78", "Merk Sabun&Samphoo"},
            {"79", "Merk Sabun&Samphoo"},
            {"80", "Merk Smartphone"},
            {"81", "Kata Sifat"},
            {"82", "Kata Sifat"},
            {"83", "Kata Sifat"},
            {"84", "Kata Sifat"},
            {"85", "Kata Sifat"},
            {"86", "Kata Sifat"},
            {"87", "Kata Sifat"},
            {"88", "Kata Sifat"},
            {"89", "Kata Sifat"},
            {"90", "Kata Sifat"},
            {"91", "Tempat Duduk"},
            {"92", "Smartphone"},
            {"93", "Sayuran"},
            {"94", "Profesi"},
            {"95", "Nama Kota"},
            {"96", "Nama Pulau"},
            {"97", "Nama Selat"},
            {"98", "Nama Selat"},
            {"99", "Nama Selat"},
            {"100", "Nama Selat"},
            {"101", "Negara Dunia"},
            {"102", "Negara Dunia"},
            {"103", "Negara Dunia"},
            {"104", "Negara Dunia"},
            {"105", "Negara Dunia"},
            {"106", "Negara Dunia"},
            {"107", "Negara Dunia"},
            {"108", "Negara Dunia"},
            {"109", "Negara Dunia"},
            {"110", "Negara Dunia"},
            {"111", "Brand"},
            {"112", "Brand"},
            {"113", "Kota Dunia"},
            {"114", "Kota Dunia"},
            {"115", "Kota Dunia"},
            {"116", "Sepakbola"},
            {"117", "Sepakbola"},
            {"118", "Sepakbola"},
            {"119", "Sepakbola"},
            {"120", "Sepakbola"}
    };

    private RecyclerView recyclerView;

    /**
     * One saved state per puzzle, indexed by puzzle number minus one. It is always sized to
     * temaItems' 120 rows, which also covers the 45 open and 30 English–Indonesian puzzles.
     */
    private int[] levelStates;

    private TextView titleView;


    /**
     * Null until the posted loadBannerAd runs, hence the null checks in the lifecycle methods.
     */
    private AdView adView;
    private FrameLayout adContainer;


    private void setupAdContainer() {
        adContainer = findViewById(R.id.ad_view_container);

        // Posting delays the ad load until after layout, so getAdSize can read the container's
        // real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Load the banner ad.
                loadBannerAd();
            }
        });
    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Density converts pixels into the dp units that the adaptive banner size expects.
        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a 1080-pixel-wide container at density 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadLevelStates() {
        // The mode goes to ThemeProgress, and each state is asked for by its 1-based puzzle
        // number.
        ThemeProgress themeProgress = new ThemeProgress(this, R.string.tts_app_id, mode);
        levelStates = new int[temaItems.length];
        for (int i = 0; i < temaItems.length; i++) {
            levelStates[i] = themeProgress.getState(i + 1);
        }
    }

    private void loadBannerAd() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_level_page_ad_unit_id));
        // Clearing first means the container holds only the new ad view if this runs again.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Create an ad request.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadGameItems() {

        //progress count
        loadLevelStates();
        List<GameItem> items = new ArrayList<>();

        // An unknown mode adds no puzzles, only the filler items below.
        if (mode == 10000) {
            titleView.setText("TTS Tematik");
            for (int i = 0; i < temaItems.length; i++) {
                GameItem item = new GameItem();
                item.setKind(2);
                // The title shows the table's number and the filename carries the topic. For
                // example, row 0 gives title "Tema 1" and filename "Hewan".
                int ldNum = Integer.valueOf(temaItems[i][0]);
                item.setNumber(ldNum);
                item.setTitle("Tema " + temaItems[i][0]);
                item.setFilename(temaItems[i][1]);
                item.setState(levelStates[ldNum - 1]);
                items.add(item);
            }
        } else if (mode == 20000) {
            titleView.setText("TTS Open");
            // The open and English–Indonesian modes have no table. Their 45 and 30 puzzles are
            // numbered from 1, with titles and filenames built from that number.
            for (int i = 0; i < 45; i++) {
                GameItem item = new GameItem();
                item.setKind(2);
                int ldNum = i + 1;
                item.setNumber(ldNum);

                item.setTitle("Open " + ldNum);
                item.setFilename("Open " + ldNum);
                item.setState(levelStates[i]);
                items.add(item);
            }
        } else if (mode == 30000) {
            titleView.setText("TTS Inggris-Indonesia");
            for (int i = 0; i < 30; i++) {
                GameItem item = new GameItem();
                item.setKind(2);
                int ldNum = i + 1;
                item.setNumber(ldNum);

                item.setTitle("EN-ID " + ldNum);
                item.setFilename("Inggris-Indonesia " + ldNum);
                item.setState(levelStates[i]);
                items.add(item);
            }
        }

        // Four kind-3 rows with number -1 end every list, including an unknown mode's. onItemClick
        // ignores them because it acts only on numbers above 0.
        for (int a = 0; a < 4; a++) {
            GameItem item = new GameItem();
            item.setKind(3);
            item.setNumber(-1);
            items.add(item);
        }

        recyclerView.setAdapter(new GameItemAdapter(this, items, this));

    }

    @Override
    public void onItemClick(GameItem item) {
        if (item.getNumber() > 0) {
            //play sound button click
            playSound(R.raw.click1);
            // Example: in open mode (20000), puzzle 7 becomes game number 20007, and "Open 7" is
            // sent as both title and filename.
            int number = mode + item.getNumber();
            String filename = item.getFilename();
            //item clicked
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("GAME_TITLE", filename);
            intent.putExtra("GAME_NUMBER", number);
            intent.putExtra("GAME_FILENAME", filename);
            // The mode is also sent on its own as GAME_TEMA_DIMENSION, in addition to being added
            // into GAME_NUMBER.
            intent.putExtra("GAME_TEMA_MODE", true);
            intent.putExtra("GAME_TEMA_DIMENSION", mode);
            startActivity(intent);
        }
    }

    protected void setupRecycler() {
        recyclerView = findViewById(R.id.recycleView);
        // Two columns, unlike the single-column mode list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tema_game_list);

        applyBackground(R.id.id_tema_game_list, colorIndex = loadColorIndex());

        Intent intent = getIntent();
        // Defaults to themed mode when the extra is absent.
        mode = intent.getIntExtra("NUMBER", 10000);

        titleView = findViewById(R.id.tvTitlePage);

        // loadGameItems needs the recycler and title view, and it first runs in onResume after
        // this.
        setupRecycler();

        setupAdContainer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView may still be null here, because the banner is created later by the posted task.
        if (adView != null) adView.resume();
        loadGameItems();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner before the activity goes away.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
