/*
 * Progress callback that ignores its values; writeData's three-argument overload passes it.
 */
package app.ble.device

object NoOpIntIntAction : (Int, Int) -> Unit
{
    override fun invoke(currentProgress: Int, maxProgress: Int)
    {
    }
}
