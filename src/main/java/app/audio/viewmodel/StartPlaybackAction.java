/*
 * Function0 that, each time it is invoked, builds a StartPlaybackCoroutine around itself and hands
 * it, with ViewModelKt.a of the held AudioManagerViewModel, to BuildersKt.b, then returns Unit.
 */
package app.audio.viewmodel;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;

public final class StartPlaybackAction extends Lambda implements Function0 {
    public final AudioManagerViewModel viewModel;
    /**
     * Read later by the coroutine, not when this action is created.
     */
    public final boolean playing;

    public StartPlaybackAction(AudioManagerViewModel audioManagerViewModel, boolean playing) {
        super(0);
        this.viewModel = audioManagerViewModel;
        this.playing = playing;
    }

    @Override
    public Object invoke() {
        BuildersKt.b(ViewModelKt.a(this.viewModel), null, null, new StartPlaybackCoroutine(this, null), 3, null);
        return Unit.INSTANCE;
    }
}
