/*
 * Parses a comma-separated puzzle asset into words, lays their letters into a solution grid sized
 * to fit them, and keeps the player's typed grid in shared preferences. load must return true
 * before the grid and letter methods are used, because it builds solution and opens progress.
 * getSavedLetters and saveLetters convert between the grid and one row-major string, with a space
 * for each empty cell, stored under a key made from the game number.
 */
package loader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a puzzle from the assets: one word a line, "row,column,direction,answer,clue", with
 * direction A (mendatar) or D (menurun). The letters a player typed are kept per game number.
 */
public class GameLoader {

    /**
     * One clue with its start cell, direction and upper-case answer; rowAt and columnAt give the
     * cell of the answer's i-th letter, so a down word at row 2, column 5 puts letter 3 at row 5,
     * column 5.
     */
    public static class Word {
        public final int row;
        public final int column;
        public final boolean across;
        public final String answer;
        public final String clue;

        Word(int row, int column, boolean across, String answer, String clue) {
            this.row = row;
            this.column = column;
            this.across = across;
            this.answer = answer;
            this.clue = clue;
        }

        public int rowAt(int i) {
            return across ? row : row + i;
        }

        public int columnAt(int i) {
            return across ? column + i : column;
        }
    }

    private final Application application;
    private final int gameNumber;
    private final boolean restore;
    private final List<Word> words = new ArrayList<>();
    private char[][] solution;
    private SharedPreferences progress;

    public GameLoader(Application application, int gameNumber, boolean restore) {
        this.application = application;
        this.gameNumber = gameNumber;
        this.restore = restore;
    }

    /**
     * False when the file is missing or malformed: a line without its five fields, a direction
     * other than A or D, an answer that is not letters, or crossing words that disagree.
     */
    public boolean load(Context context, String progressName, String filename) {
        // Cleared so that a second load does not keep the words of the first.
        words.clear();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(filename), StandardCharsets.UTF_8))) {
            int rows = 0;
            int columns = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                // The limit of 5 keeps any commas inside the clue in fields[4]; a line with fewer
                // fields throws ArrayIndexOutOfBoundsException, which the catch turns into false.
                String[] fields = line.split(",", 5);
                String direction = fields[2].trim();
                String answer = fields[3].trim().toUpperCase(Locale.ROOT);
                if (!(direction.equals("A") || direction.equals("D")) || !answer.matches("[A-Z]+")) {
                    return false;
                }
                Word word = new Word(Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()),
                        direction.equals("A"), answer, fields[4].trim());
                words.add(word);
                // The grid size is the furthest cell any word reaches, plus one: a 5-letter across
                // word from row 0, column 0 ends at column 4, so columns becomes at least 5.
                rows = Math.max(rows, word.rowAt(answer.length() - 1) + 1);
                columns = Math.max(columns, word.columnAt(answer.length() - 1) + 1);
            }
            // Filled only after every line has parsed, so the grid covers all words; cells that no
            // word passes stay 0.
            solution = new char[rows][columns];
            for (Word word : words) {
                for (int i = 0; i < word.answer.length(); i++) {
                    char letter = word.answer.charAt(i);
                    char placed = solution[word.rowAt(i)][word.columnAt(i)];
                    // Crossing words share a cell, so a letter already placed there must equal
                    // this one or the puzzle is rejected.
                    if (placed != 0 && placed != letter) return false;
                    solution[word.rowAt(i)][word.columnAt(i)] = letter;
                }
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        progress = application.getSharedPreferences(progressName, Context.MODE_PRIVATE);
        // A file with no words gives false even though solution and progress are already set.
        return !words.isEmpty();
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public List<Word> getWords() {
        return words;
    }

    /** The right letter of each cell, 0 where no word passes. */
    public char[][] getSolution() {
        return solution;
    }

    /** The letters typed before, or an empty grid when restore is off; 0 is an empty cell. */
    public char[][] getSavedLetters() {
        char[][] letters = new char[solution.length][solution[0].length];
        String saved = restore ? progress.getString(key(), "") : "";
        // Reads row-major: with 8 columns, character 10 goes to row 1, column 2; a shorter string
        // leaves later cells 0, and characters past the grid are ignored.
        for (int i = 0; i < saved.length() && i < solution.length * solution[0].length; i++) {
            char letter = saved.charAt(i);
            letters[i / solution[0].length][i % solution[0].length] = letter == ' ' ? 0 : letter;
        }
        return letters;
    }

    public void saveLetters(char[][] letters) {
        StringBuilder saved = new StringBuilder();
        for (char[] row : letters) {
            for (char letter : row) {
                // Zero cells become spaces, the inverse of the decoding in getSavedLetters, giving
                // one character per cell.
                saved.append(letter == 0 ? ' ' : letter);
            }
        }
        // apply writes asynchronously; the key is shared by every loader with the same
        // progressName and game number.
        progress.edit().putString(key(), saved.toString()).apply();
    }

    private String key() {
        return "LETTERS_" + gameNumber;
    }
}
