/*
 * No-op that resetState installs so late disconnect events reach nothing.
 */
package app.ble.device

object ClearedDisconnectedCallback : () -> Unit
{
    override fun invoke()
    {
    }
}
