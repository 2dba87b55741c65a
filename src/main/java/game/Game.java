/*
 * Runs one crossword from the loader's words, solution and saved letters. start builds a square
 * cell per grid position and a letter keyboard, then selects the first word. Each keyboard tap,
 * cell tap or hint changes the letters grid, which is saved, redrawn and checked. Once every cell
 * matches the solution, the win is stored as level or theme progress and the result dialog opens,
 * its outcome forwarded to the result listener.
 */
package game;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.crossword_en.R;

import java.util.List;

import app.progress.GameProgress;
import app.progress.ThemeProgress;
import app.sound.SoundPlayer;
import dialogs.ResultDialog;
import loader.GameLoader;
import settings.HintStore;

/**
 * One crossword in play: draws the grid into the table, types from the on-screen keyboard into
 * the selected word, and saves the progress and opens the result dialog once every cell is right.
 */
public class Game {

    /**
     * On a win the calls come in this order: onGameFinished, then onDialogShown, and later
     * onDialogDismissed when the result dialog closes.
     */
    public interface Listener {
        void onGameFinished(boolean isNext, int gameNumber, int dimension);

        void onDialogShown();

        void onDialogDismissed();
    }

    /**
     * 26 letters plus one final key; the last position deletes instead of typing. 27 keys in 9
     * columns make three full rows.
     */
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u232B";
    private static final int KEYBOARD_COLUMNS = 9;
    private static final int CELL_COLOR = Color.WHITE;
    private static final int SELECTED_COLOR = 0xFFFFE082;
    private static final int BORDER_COLOR = 0xFF546E7A;

    private final Activity activity;
    private final TextView question;
    private final TableLayout table;
    private final RecyclerView keyboard;
    private final GameLoader loader;
    private final ResultDialog.Listener resultListener;
    private final HintStore hintStore;
    private final Listener listener;
    private final List<GameLoader.Word> words;
    /**
     * A 0 in solution marks a block cell; letters has the same shape and uses 0 for an empty cell.
     */
    private final char[][] solution;
    private char[][] letters;
    /**
     * Null wherever solution holds 0, so loops over cells must skip nulls.
     */
    private TextView[][] cells;
    /**
     * Index into words; every method that reads it assumes words is non-empty.
     */
    private int selected;
    private boolean isTema;
    private int dimension;
    private boolean online = true;

    public Game(Activity activity, TextView question, TableLayout table, RecyclerView keyboard, GameLoader loader,
                ResultDialog.Listener resultListener, HintStore hintStore, Listener listener) {
        this.activity = activity;
        this.question = question;
        this.table = table;
        this.keyboard = keyboard;
        this.loader = loader;
        this.resultListener = resultListener;
        this.hintStore = hintStore;
        this.listener = listener;
        this.words = loader.getWords();
        this.solution = loader.getSolution();
    }

    /**
     * isTema and dimension say where a win is saved: as a theme puzzle of that dimension, or as a
     * level.
     */
    public void start(boolean isTema, int dimension) {
        this.isTema = isTema;
        this.dimension = dimension;
        letters = loader.getSavedLetters();
        int columns = solution[0].length;
        // Cells are square and fit both directions: a 900 by 1200 table with 10 columns and 12
        // rows gives min(90, 100) = 90 px. The table must already be laid out, since before layout
        // its size is 0.
        int size = Math.min(table.getWidth() / columns, table.getHeight() / solution.length);
        cells = new TextView[solution.length][columns];
        // Clears any grid from an earlier start so rows do not stack.
        table.removeAllViews();
        for (int r = 0; r < solution.length; r++) {
            TableRow row = new TableRow(activity);
            for (int c = 0; c < columns; c++) {
                TextView cell = new TextView(activity);
                cell.setLayoutParams(new TableRow.LayoutParams(size, size));
                // Block cells are still added to the row to keep columns aligned, but they get no
                // text, listener or cells entry.
                if (solution[r][c] != 0) {
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextColor(Color.BLACK);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f);
                    final int cellRow = r;
                    final int cellColumn = c;
                    cell.setOnClickListener(v -> selectCell(cellRow, cellColumn));
                    cells[r][c] = cell;
                }
                row.addView(cell);
            }
            table.addView(row);
        }
        keyboard.setLayoutManager(new GridLayoutManager(activity, KEYBOARD_COLUMNS));
        keyboard.setAdapter(new KeyboardAdapter());
        // Shows the first clue and highlights its word; this also needs at least one word.
        select(0);
    }

    /**
     * Nothing to keep: the keys and the result dialog read the saved setting when they play, so a
     * switch in the header holds at once.
     */
    public void setSoundSetting(boolean soundOn) {
    }

    /** Whether the result dialog can offer the store page. */
    public void setOnline(boolean online) {
        // Read only when won builds the result dialog.
        this.online = online;
    }

    public int getAnswerLength() {
        return words.get(selected).answer.length();
    }

    public String getQuestionText() {
        return words.get(selected).clue;
    }

    public void selectPreviousQuestion() {
        // Adding words.size() before subtracting keeps the value non-negative: with 5 words and
        // selected 0 this gives (0 + 5 - 1) % 5 = 4.
        select((selected + words.size() - 1) % words.size());
    }

    public void selectNextQuestion() {
        select((selected + 1) % words.size());
    }

    /**
     * Puts one right letter into the first wrong or empty cell, of the selected word if it has one,
     * else of the words after it.
     */
    public void revealHint() {
        // w starts at 0, so the selected word is searched first and then the rest in order,
        // wrapping around. A cell counts as wrong when it is empty or holds another letter; if
        // none differs, nothing changes.
        for (int w = 0; w < words.size(); w++) {
            GameLoader.Word word = words.get((selected + w) % words.size());
            for (int i = 0; i < word.answer.length(); i++) {
                int r = word.rowAt(i);
                int c = word.columnAt(i);
                if (letters[r][c] != solution[r][c]) {
                    letters[r][c] = solution[r][c];
                    changed();
                    return;
                }
            }
        }
    }

    /**
     * A tap selects the next word, after the selected one, that passes through the cell: tapping a
     * crossing cell again switches between its two words.
     */
    private void selectCell(int row, int column) {
        // i starts at 1, so the selected word is tried last. With across word 2 and down word 5
        // crossing, and word 2 selected, a tap checks 3, 4, 5 and picks 5; a second tap wraps
        // round to 2. If only the selected word passes through the cell, it is simply reselected.
        for (int i = 1; i <= words.size(); i++) {
            int index = (selected + i) % words.size();
            GameLoader.Word word = words.get(index);
            for (int k = 0; k < word.answer.length(); k++) {
                if (word.rowAt(k) == row && word.columnAt(k) == column) {
                    select(index);
                    return;
                }
            }
        }
    }

    private void select(int index) {
        selected = index;
        GameLoader.Word word = words.get(index);
        // The clue is formatted into the across or down string, unlike getQuestionText, which
        // returns the bare clue.
        question.setText(activity.getString(word.across ? R.string.across : R.string.down, word.clue));
        refresh();
    }

    /** Types into the first empty cell of the selected word. */
    private void type(char letter) {
        GameLoader.Word word = words.get(selected);
        for (int i = 0; i < word.answer.length(); i++) {
            // Only empty cells are filled, so once a word is full, typing does nothing until a
            // letter is deleted.
            if (letters[word.rowAt(i)][word.columnAt(i)] == 0) {
                letters[word.rowAt(i)][word.columnAt(i)] = letter;
                changed();
                return;
            }
        }
    }

    /** Clears the last filled cell of the selected word. */
    private void delete() {
        GameLoader.Word word = words.get(selected);
        // Walks from the end and clears the last filled cell, even one shared with a crossing word
        // or filled by a hint.
        for (int i = word.answer.length() - 1; i >= 0; i--) {
            if (letters[word.rowAt(i)][word.columnAt(i)] != 0) {
                letters[word.rowAt(i)][word.columnAt(i)] = 0;
                changed();
                return;
            }
        }
    }

    /**
     * Saves first and redraws before the solve check, so the final letter is stored and visible
     * before the result dialog opens.
     */
    private void changed() {
        loader.saveLetters(letters);
        refresh();
        if (isSolved()) won();
    }

    private void refresh() {
        // Every cell is reset to white first so the previous highlight disappears; then the
        // selected word is painted over it.
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] == null) continue;
                cells[r][c].setText(letters[r][c] == 0 ? "" : String.valueOf(letters[r][c]));
                cells[r][c].setBackground(cellBackground(CELL_COLOR));
            }
        }
        GameLoader.Word word = words.get(selected);
        for (int i = 0; i < word.answer.length(); i++) {
            cells[word.rowAt(i)][word.columnAt(i)].setBackground(cellBackground(SELECTED_COLOR));
        }
    }

    private GradientDrawable cellBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // A 1 px border in screen pixels, not scaled by density.
        background.setStroke(1, BORDER_COLOR);
        return background;
    }

    private boolean isSolved() {
        for (int r = 0; r < solution.length; r++) {
            for (int c = 0; c < solution[r].length; c++) {
                // Block cells are compared too, so letters must hold the same value there as
                // solution does.
                if (letters[r][c] != solution[r][c]) return false;
            }
        }
        return true;
    }

    /**
     * A level win opens the next level; a theme puzzle is saved as completed under its dimension.
     */
    private void won() {
        int number = loader.getGameNumber();
        if (isTema) {
            // Theme numbers are offset by the dimension: game 10007 with dimension 10000 is saved
            // as puzzle 7, under key THEME_10000_7.
            new ThemeProgress(activity, R.string.tts_app_id, dimension).setCompleted(number - dimension);
        } else {
            // Winning level n stores n + 1 as the current level, unless the stored level is
            // already higher.
            new GameProgress(activity, R.string.tts_app_id).saveLevelWon(activity, number);
        }
        listener.onGameFinished(true, number, dimension);
        listener.onDialogShown();
        // onDialogDismissed runs before the result is forwarded, so the caller's own handling sees
        // the dialog as closed.
        new ResultDialog(activity, (dismissResult, isClose, rewardCount) -> {
            listener.onDialogDismissed();
            resultListener.onDismiss(dismissResult, isClose, rewardCount);
        }, activity.getString(R.string.result_message),
                activity.getString(R.string.hints_left, hintStore.getCount()), online).show();
    }

    private class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return KEYS.length();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView key = new TextView(activity);
            // 44 dp converted to pixels with the display density, so keys keep the same physical
            // height on every screen.
            int height = (int) (44 * activity.getResources().getDisplayMetrics().density);
            key.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.BLACK);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            key.setBackgroundResource(R.drawable.btn_style_rounded_selector_blue_2);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass stands in for a
            // holder class.
            return new RecyclerView.ViewHolder(key) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            char key = KEYS.charAt(position);
            ((TextView) holder.itemView).setText(String.valueOf(key));
            // The bound position is used inside the click lambda; KEYS never changes, so the
            // position stays valid.
            holder.itemView.setOnClickListener(v -> {
                SoundPlayer.play(R.raw.click1, activity);
                // The last position is the delete key; every other position types its letter.
                if (position == KEYS.length() - 1) {
                    delete();
                } else {
                    type(key);
                }
            });
        }
    }
}
