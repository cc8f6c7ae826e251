/*
 * Callback set for control-state changes: plain booleans and integers, paired id-plus-flag events,
 * a start/end range, progress with its maximum, and messages carrying a type and two strings.
 */
package app.audio.viewmodel;

public interface ControlListener {
    void onActiveChanged(boolean active);

    void onCountChanged(int count);

    void onEnabledChanged(boolean enabled);

    void onFlagChanged(int flag, boolean enabled);

    void onIndexChanged(int index);

    void onLevelChanged(int level);

    void onModeChanged(int mode, boolean enabled);

    void onMessageReceived(int type, String message, String details);

    void onMutedChanged(boolean muted);

    /**
     * max travels with progress so each listener can scale the value without knowing the total.
     */
    void onProgressChanged(int progress, int max);

    void onRangeChanged(int start, int end);

    void onRouteChanged(int route, boolean enabled);

    void onSelectionChanged(int selection);

    void onStatusChanged(int status, boolean enabled);

    void onToggleChanged(int id, boolean checked);

    void onTrackChanged(int track);

    void onVisibilityChanged(boolean visible);
}
