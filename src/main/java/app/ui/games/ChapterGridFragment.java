/*
 * Shows a three-column grid of puzzle tiles numbered from the START to the END argument, then a
 * next tile when more pages remain, then a spacer. The list is rebuilt on every resume: regular
 * puzzles are marked completed, playable or locked against the current level from GameProgress,
 * while theme puzzles take their state from ThemeProgress. Tapping an unlocked tile starts
 * MainActivity with the puzzle's extras; the next tile asks the hosting MainActivityGame2 to
 * select this fragment's page.
 */
package app.ui.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.crossword_en.R;
import com.obvevan.teka_teki_silang.MainActivity;
import com.obvevan.teka_teki_silang.MainActivityGame2;

import java.util.ArrayList;
import java.util.List;

import app.popup.MessagePopup;
import app.progress.GameProgress;
import app.progress.ThemeProgress;
import app.sound.SoundPlayer;

/**
 * Grid of puzzle tiles for the range given by the arguments, followed by a
 * "next" tile and a spacer. Numbers above 10000 are theme puzzles.
 */
public class ChapterGridFragment extends PlaceholderFragment {

    private GameListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Recreated on each load and handed to a new adapter, so it is never changed after the adapter
     * holds it.
     */
    protected List<GameItem> items;

    /**
     * Filled by setDefaults before any tiles are added; subclasses can override setDefaults to
     * change them.
     */
    protected int maxPages = 0;
    protected int pageOffset = 0;
    protected String title = "";
    /**
     * These defaults stay only when the fragment has no arguments bundle.
     */
    protected int page = 1;
    protected int startPage = 1;
    protected int endPage = 50;
    private int[] pageStates;

    private GameListAdapter.OnGameClickListener gameClickListener =
            new GameListAdapter.OnGameClickListener() {
                @Override
                public void onGameClick(GameItem item) {
                    // The sound plays only while the fragment is attached to a context.
                    if (getContext() != null) {
                        SoundPlayer.play(R.raw.click1, getContext().getApplicationContext());
                    }

                    Integer kind = item.getKind();
                    // Kind 0 is a puzzle tile and kind 1 the next tile; the kind 2 spacer matches
                    // neither and does nothing.
                    if (kind.equals(0)) {
                        Integer state = item.getState();
                        // Only state 1 counts as locked; states 0, 2 and 3 all open the puzzle, so
                        // completed puzzles can be replayed.
                        if (state != 1) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("GAME_TITLE", item.getTitle());
                            intent.putExtra("GAME_NUMBER", item.getNumber());
                            intent.putExtra("GAME_FILENAME", item.getFilename());
                            // Numbers above 10000 are theme puzzles, which add the theme flag and
                            // the 10000 offset as extras.
                            if (item.getNumber() > 10000) {
                                intent.putExtra("GAME_TEMA_MODE", true);
                                intent.putExtra("GAME_TEMA_DIMENSION", 10000);
                            }
                            startActivity(intent);
                        } else {
                            MessagePopup.create(getActivity(), getString(R.string.tts_locked)).show();
                        }
                    } else if (kind.equals(1)) {
                        openPage();
                    }
                }
            };

    public static ChapterGridFragment newInstance(String title, int page, int start, int end) {
        ChapterGridFragment f = new ChapterGridFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putInt("START", start);
        args.putInt("END", end);
        args.putInt("PAGE", page);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_fragment_01, container, false);
        // The recycler is ready before the arguments are read, and both must be set before
        // onResume calls loadGames.
        setupRecycler(v);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("TITLE");
            page = bundle.getInt("PAGE");
            startPage = bundle.getInt("START");
            endPage = bundle.getInt("END");
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up progress saved while the puzzle screen was open.
        loadGames();
    }

    protected void setDefaults() {
        maxPages = 100;
        pageOffset = 13;
    }

    private void loadGames() {
        items = new ArrayList<>();

        // setDefaults must run before addPages, because the next-tile check reads maxPages.
        setDefaults();
        addPages(computeLastPage());

        adapter = new GameListAdapter(getActivity(), items, gameClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the states of theme days 1..384 into pageStates[0..383], so a theme day must lie in
     * that range.
     */
    private void loadTtsIds() {
        ThemeProgress themeProgress = new ThemeProgress(getActivity(),
                R.string.tts_app_id, 10000);
        pageStates = new int[384];
        for (int i = 0; i < 384; i++) {
            pageStates[i] = themeProgress.getState(i + 1);
        }
    }

    /**
     * The current level is the first unfinished puzzle that addPages compares regular numbers
     * against.
     */
    private int computeLastPage() {
        GameProgress gameProgress = new GameProgress(getActivity(), R.string.tts_app_id);
        return gameProgress.getCurrentLevel(getActivity());
    }

    protected void addPages(int lastPageNo) {
        int currentPage;
        // The range is inclusive: START 1 and END 50 give 50 tiles, and START above END gives
        // none.
        for (currentPage = startPage; currentPage < endPage + 1; currentPage++) {
            GameItem item = new GameItem();
            item.setNumber(currentPage);

            if (currentPage > 10000) {
                int day = currentPage - 10000;
                item.setTitle(getString(R.string.tts_title_short_open, String.valueOf(day)));
                loadTtsIds();
                // day is 1-based, so number 10005 reads pageStates[4]. A saved 1 shows as
                // completed (2), a saved 0 as state 3, and other values pass through.
                int savedState = pageStates[day - 1];
                if (savedState == ThemeProgress.COMPLETED) savedState = 2;
                if (savedState == 0) savedState = 3;
                item.setState(savedState);
            } else {
                item.setTitle(getString(R.string.tts_title_short, String.valueOf(currentPage)));
                // With lastPageNo 5, puzzles 1 to 4 show completed, 5 is playable and 6 onward are
                // locked.
                if (currentPage < lastPageNo) {
                    item.setState(2);   // completed
                } else if (currentPage == lastPageNo) {
                    item.setState(0);   // current — playable
                } else {
                    item.setState(1);   // future — locked
                }
            }
            items.add(item);
        }

        // With maxPages 100, END 98 adds the next tile since 99 is below 100, while END 99 adds
        // none.
        if (endPage + 1 < maxPages) {
            GameItem item = new GameItem();
            item.setTitle(getString(R.string.next));
            item.setState(1);
            item.setKind(1);
            items.add(item);
        }

        // The spacer is always appended last, even when no puzzle tiles were added.
        GameItem spacer = new GameItem();
        spacer.setTitle("");
        spacer.setState(1);
        spacer.setKind(2);
        items.add(spacer);
    }

    protected void setupRecycler(View v) {
        recyclerView = v.findViewById(R.id.rv_main_tab);
        // Three columns, with SpacingItemDecoration adding 8 pixels below each item.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(8));
    }

    protected void openPage() {
        // The cast requires the host to be MainActivityGame2; a detached fragment gets null and
        // does nothing.
        MainActivityGame2 mainActivity = (MainActivityGame2) getActivity();
        if (mainActivity != null) {
            mainActivity.selectPage(getPage());
        }
    }

    /**
     * Subclasses can override this to choose which page the next tile selects.
     */
    protected int getPage() {
        return page;
    }
}
