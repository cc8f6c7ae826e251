/*
 * Marks the load as failed and posts REQUEST_FAILED when an HTTP error hits a URL under the
 * current versioned base, unless an HTTP error was already recorded.
 */
package app.audio.viewmodel

internal class HttpErrorCoroutine(private val viewModel: WebViewModel, private val failingUrl: String) {
    fun run() {
        if (viewModel.httpErrorReceived) return

        val url = viewModel.buildBaseUrl()

        // The failing URL is matched case-sensitively against the lowercased base URL.
        if (failingUrl.contains(url.lowercase(), false)) {
            viewModel.loadFailed = true
            viewModel.soundIdViewModel.postError("REQUEST_FAILED")
        }
    }
}
