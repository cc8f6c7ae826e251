package app.ble.device;

import com.zalnoria.soundid.sdk.ErrorCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * Ignores the throwable and reports the error code in error with the value in response. Both are
 * read when invoked, not when created.
 */
public final class ErrorForwarder extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final Function2 callback;
    public final ObjectRef error;
    public final IntRef response;

    public ErrorForwarder(Function2 callback, ObjectRef errorRef, IntRef responseRef) {
        super(1);
        this.callback = callback;
        this.error = errorRef;
        this.response = responseRef;
    }

    @Override
    public Unit invoke(Throwable th) {
        // element must be an ErrorCode or null, otherwise the cast throws ClassCastException.
        this.callback.invoke((ErrorCode) this.error.element, this.response.element);
        return Unit.INSTANCE;
    }
}
