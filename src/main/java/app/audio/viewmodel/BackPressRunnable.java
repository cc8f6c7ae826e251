/*
 * Turns off the owning fragment's back-press callback, then forwards the back press to its
 * activity so other back handling runs instead; with no attached activity only the callback is
 * disabled.
 */
package app.audio.viewmodel;

import androidx.fragment.app.FragmentActivity;

import com.zalnoria.soundid.sdk.SoundIdFragment;

public final class BackPressRunnable implements Runnable {
    public final SoundIdFragment.BackPressHandler handler;

    public BackPressRunnable(SoundIdFragment.BackPressHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.owner.backPressedCallback.setEnabled(false);
        final FragmentActivity activity = this.handler.owner.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
