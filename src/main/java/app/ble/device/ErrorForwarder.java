package app.ble.device;

import com.zalnoria.soundid.sdk.ErrorCode;

import i.Unit;
import i.g.a.Function1;
import i.g.a.Function2;
import i.g.b.Lambda;
import i.g.b.r.ObjectRef;
import i.g.b.r.b_2;

/**
 * Ignores the throwable and reports the error code in $error with the value in $response. Both are
 * read when invoked, not when created.
 */
public final class ErrorForwarder extends Lambda implements Function1 {
    public final Function2 $callback;
    public final ObjectRef $error;
    public final b_2 $response;

    public ErrorForwarder(Function2 function2, ObjectRef objectRef, b_2 responseRef) {
        super(1);
        this.$callback = function2;
        this.$error = objectRef;
        this.$response = responseRef;
    }

    @Override
    public Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        // element must be an ErrorCode or null, otherwise the cast throws ClassCastException.
        this.$callback.invoke((ErrorCode) this.$error.element, this.$response.a);
        return Unit.INSTANCE;
    }
}
