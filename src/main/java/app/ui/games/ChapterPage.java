package app.ui.games;

/**
 * One tab of the level menu: its title and the inclusive range of puzzles it lists.
 */
public class ChapterPage {
    private final String title;
    private final int page;
    private final int startPage;
    private final int endPage;

    public ChapterPage(String title, int page, int startPage, int endPage) {
        this.title = title;
        this.page = page;
        this.startPage = startPage;
        this.endPage = endPage;
    }

    public String getTitle() {
        return title;
    }

    public int getPage() {
        return page;
    }

    public int getStartPage() {
        return startPage;
    }

    public int getEndPage() {
        return endPage;
    }
}
