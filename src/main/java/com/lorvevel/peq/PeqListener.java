package com.lorvevel.peq;

import com.lorvevel.peq.data.PeqProfile;
import com.lorvevel.peq.data.PeqSettings;

/**
 * Listener interface for PEQ manager.
 */
public interface PeqListener {

    /**
     * Notify the event when PEQ is reset.
     */
    void onReset();

    /**
     * Notify the event when the PEQ profile is updated.
     *
     * @param profile updated profile data.
     */
    void onProfileUpdated(PeqProfile profile);

    /**
     * Notify the event when PEQ settings is updated.
     *
     * @param settings updated settings.
     */
    void onSettingsUpdated(PeqSettings settings);

    /**
     * Notify the event when PEQ response is received.
     *
     * @param operation operation response.
     */
    void onResponse(PeqManager.PeqOperation operation);

    /**
     * Notify the text message event of PEQ operation.
     *
     * @param msg message content.
     */
    void onMessage(String msg);

    /**
     * Notify the event when PEQ error is received.
     *
     * @param operation operation response.
     */
    void onResponseError(PeqManager.PeqOperation operation);

}
