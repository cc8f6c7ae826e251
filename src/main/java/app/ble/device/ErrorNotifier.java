package app.ble.device;

import com.zalnoria.soundid.sdk.ErrorCode;

import i.Unit;
import i.g.a.Function1;
import i.g.b.Lambda;
import i.g.b.r.ObjectRef;

/**
 * Ignores the throwable and passes the error code held in $error at call time to the callback.
 */
public final class ErrorNotifier extends Lambda implements Function1 {
    public final Function1 $callback;
    public final ObjectRef $error;

    public ErrorNotifier(Function1 function1, ObjectRef objectRef) {
        super(1);
        this.$callback = function1;
        this.$error = objectRef;
    }

    @Override
    public Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        this.$callback.invoke((ErrorCode) this.$error.element);
        return Unit.INSTANCE;
    }
}
