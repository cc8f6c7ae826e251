/*
 * No-op disconnect callback that a BleDevice holds before connect is called.
 */
package app.ble.device

object DefaultDisconnectedCallback : () -> Unit
{
    override fun invoke()
    {
    }
}
