package SelbeRo;

// The service through which a reader leaves the bookmark of the next page.
public class PageProvider {
    private String bookmark;

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public String getBookmark() {
        return bookmark;
    }
}
