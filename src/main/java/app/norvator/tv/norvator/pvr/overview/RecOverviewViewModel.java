/*
 * Holds the storage figures shown in the recordings footer: a progress value, the raw used and
 * available amounts, their display strings and a click action. The constructor sets only the three
 * numbers, so both texts and the click action stay null until they are set. The text setters are
 * package-private, so only code in this package fills them, using the raw amounts.
 */
package app.norvator.tv.norvator.pvr.overview;

public class RecOverviewViewModel {
    private int progressValue;
    private String usedText;
    private String availableText;
    private long used;
    private long available;
    private Runnable onItemClick;

    public RecOverviewViewModel(int progressValue, long used, long available) {
        this.progressValue = progressValue;
        this.available = available;
        this.used = used;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public String getUsedText() {
        return usedText;
    }

    /**
     * Package-private so that views in this package can fill the text, while outside callers only
     * read it.
     */
    void setUsedText(String usedText) {
        this.usedText = usedText;
    }

    public String getAvailableText() {
        return availableText;
    }

    void setAvailableText(String availableText) {
        this.availableText = availableText;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public long getAvailable() {
        return available;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public Runnable getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(Runnable onItemClick) {
        this.onItemClick = onItemClick;
    }
}
