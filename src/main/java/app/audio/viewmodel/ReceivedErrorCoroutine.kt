/*
 * Reports a load error with its own description, but only before the page has signalled started
 * and only for URLs under the current versioned base URL.
 */
package app.audio.viewmodel

internal class ReceivedErrorCoroutine(private val viewModel: WebViewModel, private val failingUrl: String, private val errorDescription: String) {
    fun run() {
        if (viewModel.started) return

        val url = viewModel.buildBaseUrl()

        if (failingUrl.contains(url.lowercase(), false)) {
            viewModel.loadFailed = true
            viewModel.soundIdViewModel.postError(errorDescription)
        }
    }
}
