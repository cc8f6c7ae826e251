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

@DebugMetadata(b = "WebViewModel.kt", c = {}, d = "invokeSuspend", e = "com.zalnoria.soundid.sdk.WebViewModel$onPageFinished$1")
public final class PageFinishedCoroutine extends SuspendLambda implements Function2 {
    public final WebViewModel webViewModel;
    public CoroutineScope scope;

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.a();
        ResultKt.a(obj);
        // httpErrorReceived is set the first time this runs, so only the first page finish acts.
        // LoadTimeoutRunnable also checks it to skip the timeout.
        if (!this.webViewModel.httpErrorReceived) {
            this.webViewModel.httpErrorReceived = true;
            // Loading is cleared only after a start with no timeout failure, and only while this
            // WebViewModel is still the one SoundIdViewModel holds.
            if (this.webViewModel.started && !this.webViewModel.loadFailed) {
                SoundIdViewModel soundIdViewModel = this.webViewModel.soundIdViewModel;
                WebViewModel webViewModel = this.webViewModel;
                soundIdViewModel.getClass();
                Intrinsics.c(webViewModel, "viewModel");
                if (Intrinsics.a(webViewModel, soundIdViewModel.getWebViewModel())) {
                    soundIdViewModel.loadingLiveData.b(Boolean.FALSE);
                }
            }
        }
        return Unit.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Intrinsics.c(continuation, "completion");
        PageFinishedCoroutine pageFinishedCoroutine = new PageFinishedCoroutine(this.webViewModel, continuation);
        pageFinishedCoroutine.scope = (CoroutineScope) obj;
        return pageFinishedCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PageFinishedCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    public PageFinishedCoroutine(WebViewModel webViewModel, Continuation continuation) {
        super(2, continuation);
        this.webViewModel = webViewModel;
    }
}
