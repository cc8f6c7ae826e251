/*
 * Coroutine body paired with StartPlaybackAction: when the action's playing flag is false it calls
 * AudioManagerViewModel.setPlaying with false, and when it is true it does nothing. The body never
 * suspends, so one run completes within a single invokeSuspend call.
 */
package app.audio.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(f = "AudioManagerViewModel.kt", l = {}, m = "invokeSuspend", c = "com.zalnoria.soundid.sdk.AudioManagerViewModel$startPlayback$1$1")
public final class StartPlaybackCoroutine extends SuspendLambda implements Function2 {
    public final StartPlaybackAction action;
    public CoroutineScope scope;

    public StartPlaybackCoroutine(StartPlaybackAction startPlaybackAction, Continuation continuation) {
        super(2, continuation);
        this.action = startPlaybackAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        if (!this.action.playing) {
            AudioManagerViewModel.setPlaying(this.action.viewModel, false);
        }
        return Unit.INSTANCE;
    }

    // Each create makes a new instance for the same action and records the receiver as its
    // CoroutineScope; invoke chains create with invokeSuspend, passing Unit as the starting
    // result.
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        StartPlaybackCoroutine startPlaybackCoroutine = new StartPlaybackCoroutine(this.action, continuation);
        startPlaybackCoroutine.scope = (CoroutineScope) obj;
        return startPlaybackCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartPlaybackCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
