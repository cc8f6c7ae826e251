/*
 * Coroutine body that, on its first run for a WebViewModel, arms a load timeout on the main
 * handler. It sets receivedError as a run-once guard, drops everything pending on mainHandler, and
 * posts LoadTimeoutRunnable after timeoutMillis. If PageFinishedCoroutine has not set
 * httpErrorReceived by then, the runnable sets loadFailed, which stops PageFinishedCoroutine from
 * clearing the loading flag, and posts LOAD_TIMEOUT to SoundIdViewModel.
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

@DebugMetadata(f = "WebViewModel.kt", l = {}, m = "invokeSuspend", c = "com.zalnoria.soundid.sdk.WebViewModel$onPageStarted$1")
public final class PageStartedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewModel webViewModel;
    public CoroutineScope scope;

    public PageStartedCoroutine(WebViewModel webViewModel, Continuation continuation) {
        super(2, continuation);
        this.webViewModel = webViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        if (!this.webViewModel.receivedError) {
            this.webViewModel.receivedError = true;
            // removeCallbacksAndMessages(null) clears every callback and message queued on this
            // handler, not only earlier timeouts, so no other work may depend on staying queued
            // there.
            this.webViewModel.mainHandler.removeCallbacksAndMessages(null);
            // For example, with timeoutMillis of 10000 the check runs about ten seconds after this
            // line unless the handler is cleared first.
            this.webViewModel.mainHandler.postDelayed(new LoadTimeoutRunnable(this), this.webViewModel.timeoutMillis);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        PageStartedCoroutine pageStartedCoroutine = new PageStartedCoroutine(this.webViewModel, continuation);
        pageStartedCoroutine.scope = (CoroutineScope) receiver;
        return pageStartedCoroutine;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((PageStartedCoroutine) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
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
                this.coroutine.webViewModel.loadFailed = true;
                this.coroutine.webViewModel.soundIdViewModel.postError("LOAD_TIMEOUT");
            }
        }
    }
}
