package SelbeRo;

public class JsonPageReader {
    private ApiRequest request;
    private JsonRecordParser parser;
    private PagingHandler paging = new PagingHandler();
    private int rowLimit;

    public JsonPageReader(ApiRequest request, JsonRecordParser parser) {
        this.request = request;
        this.parser = parser;
    }

    public void setPaging(PagingHandler paging) {
        this.paging = paging;
    }

    public void setRowLimit(int rowLimit) {
        this.rowLimit = rowLimit;
    }

    public int read() throws ReaderException {
        return parser.parse(ConfigUtil.asText(request.read()));
    }

    public void readAll() throws ReaderException {
        int rows = 0;
        // A rowLimit of 0 or less means no limit. The count is checked only after a whole page, so
        // the last page can go past the limit. Paging stops when next refuses the bookmark.
        do {
            rows += read();
        } while ((rowLimit <= 0 || rows < rowLimit) && paging.next(parser.getBookmark()));
    }
}
