package app.audio.viewmodel;

import i.ResultKt;
import i.Unit;
import i.d.Continuation;
import i.d.a.IntrinsicsKt;
import i.d.b.a.DebugMetadata;
import i.d.b.a.SuspendLambda;
import i.g.a.Function2;
import i.g.b.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for StartPlaybackAction. It reads action.playing when it runs, not when it is
 * created, and only ever sets the view model's playing state to false.
 */
@DebugMetadata(b = "AudioManagerViewModel.kt", c = {}, d = "invokeSuspend", e = "com.zalnoria.soundid.sdk.AudioManagerViewModel$startPlayback$1$1")
public final class StartPlaybackCoroutine extends SuspendLambda implements Function2 {
    public final StartPlaybackAction action;
    public CoroutineScope scope;

    public StartPlaybackCoroutine(StartPlaybackAction startPlaybackAction, Continuation continuation) {
        super(2, continuation);
        this.action = startPlaybackAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.a();
        ResultKt.a(obj);
        // When playing is true, nothing is changed.
        if (!this.action.playing) {
            AudioManagerViewModel.setPlaying(this.action.viewModel, false);
        }
        return Unit.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Intrinsics.c(continuation, "completion");
        StartPlaybackCoroutine startPlaybackCoroutine = new StartPlaybackCoroutine(this.action, continuation);
        startPlaybackCoroutine.scope = (CoroutineScope) obj;
        return startPlaybackCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, so one action can be launched
        // repeatedly.
        return ((StartPlaybackCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }
}
