/*
 * Events from WebViewModel: start and stop, depth changes, a URL to load with a bridge name, and
 * completions that carry an integer error code, some also with a result.
 */
package app.audio.viewmodel;

/**
 * Receives WebViewModel events. popHistory calls navigationDepthChanged with the new depth.
 */
public interface WebViewCallback {
    void onStart();

    void navigationDepthChanged(int depth, boolean enabled);

    void startedCompleted(int errorCode);

    void getStyleCompleted(int errorCode, String style);

    void getContextInfoCompleted(int errorCode, String contextInfo);

    void setNavigationDepthCompleted(int errorCode);

    void onStop();

    void getNavigationDepthCompleted(int errorCode, int depth);

    void loadUrl(String url, String jsBridgeName);
}
