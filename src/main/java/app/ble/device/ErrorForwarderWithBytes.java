package app.ble.device;

import com.zalnoria.soundid.sdk.ErrorCode;

import i.Unit;
import i.g.a.Function1;
import i.g.a.Function2;
import i.g.b.Lambda;
import i.g.b.r.ObjectRef;
import i.g.b.r.a_2;

/**
 * Same as ErrorForwarder with a typed Throwable parameter. Reports $error's code and $response's
 * value as they are when invoked.
 */
public final class ErrorForwarderWithBytes extends Lambda implements Function1<Throwable, Unit> {
    public final Function2 $callback;
    public final ObjectRef $error;
    public final a_2 $response;

    public ErrorForwarderWithBytes(Function2 function2, ObjectRef objectRef, a_2 responseRef) {
        super(1);
        this.$callback = function2;
        this.$error = objectRef;
        this.$response = responseRef;
    }

    @Override
    public Unit invoke(Throwable th) {
        this.$callback.invoke((ErrorCode) this.$error.element, this.$response.a);
        return Unit.INSTANCE;
    }
}
