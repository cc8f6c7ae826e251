/*
 * Default no-op for socketFailedCallback; connect never replaces it, so assign the field directly.
 */
package app.ble.device

object DefaultSocketFailedCallback : () -> Unit
{
    override fun invoke()
    {
    }
}
