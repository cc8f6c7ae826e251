/*
 * No-op that resetState installs so late connected events reach nothing.
 */
package app.ble.device

object ClearedConnectedCallback : () -> Unit
{
    override fun invoke()
    {
    }
}
