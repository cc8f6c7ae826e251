package app.audio.viewmodel;

/**
 * Receives WebViewModel events. popHistory calls onDepthChanged with the new depth.
 */
public interface WebViewCallback {
    void onClose();

    void onDepthChanged(int depth, boolean enabled);

    void onErrorCode(int errorCode);

    void onHttpError(int statusCode, String description);

    void onMessage(int type, String message);

    void onProgressChanged(int progress);

    void onReloadRequested();

    void onSizeChanged(int width, int height);

    void onUrlChanged(String oldUrl, String newUrl);
}
