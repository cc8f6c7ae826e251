/*
 * Coroutine body that clears the loading flag at most once per WebViewModel. On its first run it
 * sets httpErrorReceived, which also keeps the timeout posted by PageStartedCoroutine from
 * reporting LOAD_TIMEOUT. Loading is turned off only if the web view model has started, no load
 * failure has been flagged, and it is the instance SoundIdViewModel hands out.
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

@DebugMetadata(f = "WebViewModel.kt", l = {}, m = "invokeSuspend", c = "com.zalnoria.soundid.sdk.WebViewModel$onPageFinished$1")
public final class PageFinishedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewModel webViewModel;
    public CoroutineScope scope;

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        if (!this.webViewModel.httpErrorReceived) {
            this.webViewModel.httpErrorReceived = true;
            if (this.webViewModel.started && !this.webViewModel.loadFailed) {
                SoundIdViewModel soundIdViewModel = this.webViewModel.soundIdViewModel;
                WebViewModel webViewModel = this.webViewModel;
                // getClass() is called only so that a null soundIdViewModel throws a
                // NullPointerException here.
                soundIdViewModel.getClass();
                Intrinsics.checkNotNullParameter(webViewModel, "viewModel");
                // Compares with the instance from SoundIdViewModel's lazy, so only that instance
                // may turn the shared loading LiveData off.
                if (Intrinsics.areEqual(webViewModel, soundIdViewModel.getWebViewModel())) {
                    soundIdViewModel.loadingLiveData.setValue(Boolean.FALSE);
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Each create returns a fresh coroutine bound to the same WebViewModel, so a new run never
        // reuses state from an earlier one.
        PageFinishedCoroutine pageFinishedCoroutine = new PageFinishedCoroutine(this.webViewModel, continuation);
        pageFinishedCoroutine.scope = (CoroutineScope) receiver;
        return pageFinishedCoroutine;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((PageFinishedCoroutine) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public PageFinishedCoroutine(WebViewModel webViewModel, Continuation continuation) {
        super(2, continuation);
        this.webViewModel = webViewModel;
    }
}
