package app.ble.device

/**
 * No-op callback.
 */
object NoOpCallback : () -> Unit {
    /** Does nothing. */
    override fun invoke() {
    }
}
