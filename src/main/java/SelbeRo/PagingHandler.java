package SelbeRo;

// Moves a request on to the next page; without a request there is no next page.
public class PagingHandler {
    private ApiRequest request;

    public PagingHandler() {
    }

    public PagingHandler(ApiRequest request) {
        this.request = request;
    }

    public boolean next(String bookmark) {
        if (request == null || ConfigUtil.isEmpty(bookmark))
            return false;
        request.setParameter("bookmark", bookmark);
        return true;
    }
}
