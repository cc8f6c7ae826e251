/*
 * Declares a one-method callback with a no-argument onReset.
 */
package com.draritra.n2.view.swipe;

public interface RefreshCallback {

    void onReset();

}
