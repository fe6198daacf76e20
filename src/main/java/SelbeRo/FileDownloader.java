package SelbeRo;

// Downloads a file; CSV content goes to the parser when one is given, otherwise it is kept.
public class FileDownloader {
    private ApiRequest request;
    private CsvParser parser;
    private byte[] content;

    public FileDownloader(ApiRequest request, CsvParser parser) {
        this.request = request;
        this.parser = parser;
    }

    public void download() throws ReaderException {
        content = request.read();
        if (parser != null)
            parser.parse(ConfigUtil.asText(content));
    }

    public byte[] getContent() {
        return content;
    }
}
