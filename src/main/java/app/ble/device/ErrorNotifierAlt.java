/*
 * Adapts a one-argument error-code callback to a Throwable handler. The ObjectRef is shared with
 * its creator and read only on invoke, so a code stored into it after construction is the one
 * reported.
 */
package app.ble.device;

import com.zalnoria.soundid.sdk.ErrorCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Typed variant of ErrorNotifier. Forwards error's current error code and drops the throwable.
 */
public final class ErrorNotifierAlt extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final Function1 callback;
    public final ObjectRef error;

    public ErrorNotifierAlt(Function1 callback, ObjectRef errorRef) {
        super(1);
        this.callback = callback;
        this.error = errorRef;
    }

    @Override
    public Unit invoke(Throwable th) {
        this.callback.invoke((ErrorCode) this.error.element);
        return Unit.INSTANCE;
    }
}
