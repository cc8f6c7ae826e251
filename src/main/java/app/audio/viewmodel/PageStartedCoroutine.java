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

@DebugMetadata(b = "WebViewModel.kt", c = {}, d = "invokeSuspend", e = "com.zalnoria.soundid.sdk.WebViewModel$onPageStarted$1")
public final class PageStartedCoroutine extends SuspendLambda implements Function2 {
    public final WebViewModel webViewModel;
    public CoroutineScope scope;

    public PageStartedCoroutine(WebViewModel webViewModel, Continuation continuation) {
        super(2, continuation);
        this.webViewModel = webViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.a();
        ResultKt.a(obj);
        // receivedError is set on the first page start, so the timeout is armed only once per
        // WebViewModel.
        if (!this.webViewModel.receivedError) {
            this.webViewModel.receivedError = true;
            // Clears every pending callback on mainHandler, including any earlier timeout, before
            // the new one is posted.
            this.webViewModel.mainHandler.removeCallbacksAndMessages(null);
            this.webViewModel.mainHandler.postDelayed(new LoadTimeoutRunnable(this), this.webViewModel.timeoutMillis);
        }
        return Unit.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Intrinsics.c(continuation, "completion");
        PageStartedCoroutine pageStartedCoroutine = new PageStartedCoroutine(this.webViewModel, continuation);
        pageStartedCoroutine.scope = (CoroutineScope) obj;
        return pageStartedCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PageStartedCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    // Reports a load timeout unless the page finished in the meantime.
    static final class LoadTimeoutRunnable implements Runnable {
        private final PageStartedCoroutine coroutine;

        LoadTimeoutRunnable(PageStartedCoroutine pageStartedCoroutine) {
            this.coroutine = pageStartedCoroutine;
        }

        @Override
        public final void run() {
            if (!this.coroutine.webViewModel.httpErrorReceived) {
                // Set before the error is posted, so a page finish that arrives later leaves
                // loading alone.
                this.coroutine.webViewModel.loadFailed = true;
                this.coroutine.webViewModel.soundIdViewModel.postError("LOAD_TIMEOUT");
            }
        }
    }
}
