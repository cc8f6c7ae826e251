/*
 * Runnable that passes a fixed int, boxed as an Integer, to the owner's callback. The callback
 * field is read when the task runs, not when it is built.
 */
package app.ble.device;

public final class IntCallbackRunnable implements Runnable {
    public final CallbackOwner owner;
    public final int value;

    public IntCallbackRunnable(CallbackOwner callbackOwner, int value) {
        this.owner = callbackOwner;
        this.value = value;
    }

    @Override
    public final void run() {
        CallbackOwner callbackOwner = this.owner;
        callbackOwner.callback.invoke(Integer.valueOf(this.value));
    }
}
