package app.audio.viewmodel;

/**
 * Marker type with no members, stored as SdkHolder.callback.
 */
public interface AudioSession {
}
