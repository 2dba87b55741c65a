/*
 * Holds one grid cell: a puzzle number, title, file name, display state and kind, which
 * GameListAdapter uses as the view type.
 */
package app.ui.games;

public class GameItem {
    private String filename;
    /**
     * With these defaults, an item built without setters is a playable puzzle tile numbered 0.
     */
    private Integer number = 0;
    private Integer state = 0;
    private String title;
    private Integer kind = 0;

    public String getFilename() {
        return filename;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns 0 for a puzzle tile, 1 for the next tile and 2 for the spacer, as
     * ChapterGridFragment sets them.
     */
    public Integer getKind() { return kind; }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }
}
