package app.audio.viewmodel;

/**
 * Stored as SdkHolder.callback; gives the address of the SoundID web app.
 */
public interface AudioSession {
    String getBaseUrl();
}
