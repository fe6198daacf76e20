package SelbeRo;

public interface XmlWriterEvents {
    void onError(int code, String message);
}
