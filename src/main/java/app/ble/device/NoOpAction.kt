package app.ble.device

/**
 * No-op action.
 */
object NoOpAction : () -> Unit {
    /** Does nothing. */
    override fun invoke() {
    }
}
