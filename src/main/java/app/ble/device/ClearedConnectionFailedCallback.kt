/*
 * No-op that resetState installs so late connection failures reach nothing.
 */
package app.ble.device

object ClearedConnectionFailedCallback : () -> Unit
{
    override fun invoke()
    {
    }
}
