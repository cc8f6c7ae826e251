/*
 * Five string getters; ContextStringSource answers each from a theme attribute.
 */
package app.audio.viewmodel;

public interface StringSource {
    String getButtonText();

    String getHintText();

    String getMessageText();

    String getSubtitleText();

    String getTitleText();
}
