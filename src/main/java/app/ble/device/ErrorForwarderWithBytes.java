package app.ble.device;

import com.zalnoria.soundid.sdk.ErrorCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * Same as ErrorForwarder with a typed Throwable parameter. Reports error's code and response's
 * value as they are when invoked.
 */
public final class ErrorForwarderWithBytes extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final Function2 callback;
    public final ObjectRef error;
    public final BooleanRef response;

    public ErrorForwarderWithBytes(Function2 callback, ObjectRef errorRef, BooleanRef responseRef) {
        super(1);
        this.callback = callback;
        this.error = errorRef;
        this.response = responseRef;
    }

    @Override
    public Unit invoke(Throwable th) {
        this.callback.invoke((ErrorCode) this.error.element, this.response.element);
        return Unit.INSTANCE;
    }
}
