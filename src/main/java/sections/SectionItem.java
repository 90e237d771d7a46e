package sections;

/** One help section: its card title, the summary the card expands to, and the longer detail. */
public final class SectionItem {
    public final String title;
    public final String summary;
    public final String detail;

    public SectionItem(String title, String summary, String detail) {
        this.title = title;
        this.summary = summary;
        this.detail = detail;
    }
}
