/*
 * Bridges a web page shown in a WebView to the native audio and device managers held by a shared
 * WebViewModel. onCreateView wires three callback objects onto the view model's managers, exposes
 * the view model to page script as soundId, installs a WebViewClient and a console client, and
 * then reloads the page. Native results travel back as JavaScript calls run through
 * evaluateJavascript, while page events, errors and resource loads go through SoundIdWebViewClient
 * into coroutines on the view model's scope. The lifecycle methods flip the view model's started
 * flag, pause or stop playback, and halt the SDK manager's handler on stop.
 */
package app.audio.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.Base64
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalnoria.soundid.sdk.AudioManagerCallbackInterface
import com.zalnoria.soundid.sdk.R
import com.zalnoria.soundid.sdk.SoundIdApiContext
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * The web content fragment. Uses the web view model of its parent fragment.
 * Holds the web view client, the console client and the JavaScript callbacks.
 */
class WebViewFragment : ThemedFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.web_view_fragment, container, false)

        Log.d("WebFragment", "OnCreateView")

        // initialize the web view
        val webView = view.findViewById<WebView>(R.id.web_view)!!
        // Fails fast before any callback is wired, so a missing SDK context makes view creation
        // throw instead of leaving later bridge calls to hit a null context.
        if (SoundIdApiContext.getInstance() == null) {
            throw Exception("Context not initialized")
        }

        // initialize the web callbacks and view models
        val soundIdJsCallback = SoundIdJsCallback(webView)
        val audioManagerJsCallback = AudioManagerJsCallback(webView)
        val deviceManagerJsCallback = DeviceManagerJsCallback(webView)
        val viewModel = this.viewModel
        // A themeId of 0 means no theme was supplied, so the SDK theme is used instead;
        // ContextStringSource then resolves style strings through whichever theme wrapper was
        // chosen.
        val contextWrapper = if (themeId != 0)
            ContextThemeWrapper(context, themeId)
        else
            ContextThemeWrapper(context, R.style.SoundIdTheme)
        // The view model outlives the view, so each new view overwrites these references and later
        // native events reach the current WebView rather than a destroyed one.
        viewModel.style = ContextStringSource(contextWrapper)
        viewModel.webViewCallbackInterface = soundIdJsCallback
        viewModel.getAudioManager().callback = audioManagerJsCallback
        viewModel.getAudioManager().toneProvider.setCallbackInterface(audioManagerJsCallback)
        viewModel.getDeviceManager().callback = deviceManagerJsCallback

        // Page script and DOM storage are required for the page to run and to call the soundId
        // bridge.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Exposes the WebViewModel instance to page script under the global name soundId; on
        // current Android versions only its methods annotated with JavascriptInterface are
        // callable from the page.
        webView.addJavascriptInterface(viewModel, "soundId")
        // The client is given the application context, so it holds no reference to this fragment's
        // activity even though the view model keeps the client alive.
        webView.webViewClient = SoundIdWebViewClient(viewModel, context!!.applicationContext)
        webView.webChromeClient = ConsoleWebChromeClient()
        // Allow passive mixed content (such as media) while blocking insecure scripts
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Disable forced dark mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.settings.forceDark = WebSettings.FORCE_DARK_OFF
        }

        // reload the web content
        viewModel.reload()
        return view
    }


    /**
     * Looks up SoundIdViewModel scoped to the parent fragment on every access, so sibling
     * fragments under the same parent share one WebViewModel; it needs a parent fragment and an
     * attached activity, otherwise the non-null assertion or requireActivity throws.
     */
    internal val viewModel: WebViewModel
        get() {
            val parent = parentFragment!!
            return ViewModelProvider(
                parent, ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
            ).get(SoundIdViewModel::class.java).webViewModel
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = TransitionInflater.from(requireContext())
        // The exit transition is set in onCreate, before any transaction can remove this fragment,
        // so the removal animates.
        exitTransition = inflater.inflateTransition(R.transition.web_fragment_transition)
    }

    override fun onDestroy() {
        super.onDestroy()

        Log.d("WebFragment", "onDestroy")

        val webViewModel = viewModel
        // The page is told to stop only when both error flags are set; playback is stopped below
        // in every case.
        if (webViewModel.receivedError && webViewModel.httpErrorReceived) {
            webViewModel.webViewCallbackInterface.onStop()
        }

        // Unlike onPause, which only pauses, destruction stops playback outright.
        webViewModel.getAudioManager().stopPlayback()
    }

    override fun onDestroyView() {
        Log.d("WebFragment", "onDestroyView")
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        Log.d("WebFragment", "onPause")
        // pause any playback
        val webViewModel = viewModel
        webViewModel.getAudioManager().pausePlayback()
        // Cleared here and set again in onResume, so started is true only while the fragment is
        // resumed, apart from the error case handled in onStart.
        webViewModel.started = false
    }

    override fun onResume() {
        super.onResume()

        Log.d("WebFragment", "onResume")
        viewModel.started = true
    }

    override fun onStart() {
        super.onStart()

        Log.d("WebFragment", "onStart")
        val webViewModel = viewModel
        // Mirrors onDestroy: when both error flags are set, the page receives onStart and started
        // becomes true even before onResume runs.
        if (webViewModel.receivedError && webViewModel.httpErrorReceived) {
            webViewModel.webViewCallbackInterface.onStart()
            webViewModel.started = true
        }

        // Launched in viewModelScope rather than a fragment-bound scope, so onViewStarted is
        // cancelled only when the view model is cleared, not when this fragment stops.
        webViewModel.viewModelScope.launch {
            webViewModel.onViewStarted()
        }
    }

    override fun onStop() {
        super.onStop()

        Log.d("WebFragment", "onStop")
        val webViewModel = viewModel
        webViewModel.started = false

        // stop the manager and drop its pending messages
        val manager = SdkHolder.getManager()
        // running is cleared first, and a null token then removes every pending callback and
        // message from the manager's handler, so no queued work runs after stop.
        manager.running = false
        manager.handler.removeCallbacksAndMessages(null)
    }

    /**
     * Numbers and booleans are placed straight into the script text, while free-form strings go
     * through encode so that quotes or newlines cannot break the generated call.
     */
    private class SoundIdJsCallback(private val webView: WebView) : WebViewCallback {
        override fun onStart() {
            webView.evaluateJavascript("soundIdCallback.onStart();", null)
        }

        override fun startedCompleted(errorCode: Int) {
            webView.evaluateJavascript(
                "soundIdCallback.startedCompleted($errorCode);",
                null
            )
        }

        override fun getNavigationDepthCompleted(errorCode: Int, depth: Int) {
            webView.evaluateJavascript(
                "soundIdCallback.getNavigationDepthCompleted($errorCode, $depth);",
                null
            )
        }

        /**
         * The style reaches the page as Base64 inside a double-quoted literal; for example "hi"
         * becomes "aGk=", and page script must decode it before use.
         */
        override fun getStyleCompleted(errorCode: Int, style: String) {
            webView.evaluateJavascript(
                "soundIdCallback.getStyleCompleted($errorCode, \"${encode(style)}\");",
                null
            )
        }

        override fun navigationDepthChanged(errorCode: Int, status: Boolean) {
            webView.evaluateJavascript(
                "soundIdCallback.navigationDepthChanged($errorCode, $status);",
                null
            )
        }

        /**
         * Navigates the WebView to the given URL; jsBridgeName is not used here.
         */
        override fun loadUrl(url: String, jsBridgeName: String?) {
            webView.loadUrl(url)
        }

        override fun onStop() {
            webView.evaluateJavascript("soundIdCallback.onStop();", null)
        }

        override fun setNavigationDepthCompleted(errorCode: Int) {
            webView.evaluateJavascript("soundIdCallback.setNavigationDepthCompleted($errorCode);", null)
        }

        override fun getContextInfoCompleted(errorCode: Int, contextInfo: String) {
            webView.evaluateJavascript(
                "soundIdCallback.getContextInfoCompleted($errorCode, \"${encode(contextInfo)}\");",
                null
            )
        }
    }

    /**
     * Maps each generic interface method to one fixed page handler, for example onConnectionEvent
     * to playTrackCompleted and onAcquisitionEvent to playToneCompleted, so renaming a handler on
     * either side needs the matching string here.
     */
    private class AudioManagerJsCallback(private val webView: WebView) :
        AudioManagerCallbackInterface {

        override fun onFlagChanged(value: Boolean) {
            webView.evaluateJavascript("audioManagerCallback.headsetPlugChanged($value);", null)
        }

        override fun onStateChanged(errorCode: Int) {
            webView.evaluateJavascript("audioManagerCallback.pauseCompleted($errorCode);", null)
        }

        override fun onStringValueChanged(errorCode: Int, availableTracks: String) {
            webView.evaluateJavascript(
                "audioManagerCallback.getAvailableTracksCompleted($errorCode, \"${encode(availableTracks)}\");",
                null
            )
        }

        /**
         * JSONObject.quote produces a quoted and escaped literal, so these two strings arrive as
         * plain text, unlike the Base64 strings sent elsewhere.
         */
        override fun onStringPairChanged(errorCode: Int, exception: String, reason: String) {
            webView.evaluateJavascript(
                String.format(
                    "audioManagerCallback.raisedException($errorCode, %s, %s);",
                    JSONObject.quote(exception), JSONObject.quote(reason)
                ),
                null
            )
        }

        override fun onBooleanValueChanged(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                "audioManagerCallback.getIsPlayingCompleted($errorCode, $value);",
                null
            )
        }

        /**
         * The float is written with Kotlin's toString, so 0.5 becomes 0.5 and 0.00001 becomes
         * 1.0E-5, and both forms are valid script number literals.
         */
        override fun onFloatValueChanged(errorCode: Int, value: Float) {
            webView.evaluateJavascript(
                "audioManagerCallback.getToneVolumeLogCompleted($errorCode, $value);",
                null
            )
        }

        override fun onIntValueChanged(errorCode: Int, value: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.getCurrentVolumeCompleted($errorCode, $value);",
                null
            )
        }

        override fun onStatusChanged(value: Boolean) {
            webView.evaluateJavascript("audioManagerCallback.isPlayingChanged($value);", null)
        }

        override fun onResumed(errorCode: Int) {
            webView.evaluateJavascript("audioManagerCallback.resumeCompleted($errorCode);", null)
        }

        override fun onEnableBypassReceived(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                "audioManagerCallback.getEnableBypassCompleted($errorCode, $value);",
                null
            )
        }

        override fun onMaximumVolumeReceived(errorCode: Int, value: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.getMaximumVolumeCompleted($errorCode, $value);",
                null
            )
        }

        override fun onModeChanged(value: Boolean) {
            webView.evaluateJavascript("audioManagerCallback.enableBypassChanged($value);", null)
        }

        override fun onStopped(errorCode: Int) {
            webView.evaluateJavascript("audioManagerCallback.stopCompleted($errorCode);", null)
        }

        override fun onHeadsetPlugReceived(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                "audioManagerCallback.getHeadsetPlugCompleted($errorCode, $value);",
                null
            )
        }

        override fun onVolumeLevelChanged(errorCode: Int, value: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.volumeChanged($errorCode, $value);",
                null
            )
        }

        /**
         * Despite the generic name, this reports completion of playTrack to the page, and the two
         * methods after it report playOnlineTrack and playTone.
         */
        override fun onConnectionEvent(errorCode: Int) {
            webView.evaluateJavascript("audioManagerCallback.playTrackCompleted($errorCode);", null)
        }

        override fun onCalibrationEvent(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.playOnlineTrackCompleted($errorCode);",
                null
            )
        }

        override fun onAcquisitionEvent(errorCode: Int) {
            webView.evaluateJavascript("audioManagerCallback.playToneCompleted($errorCode);", null)
        }

        override fun onSessionEvent(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.setToneSettingsCompleted($errorCode);",
                null
            )
        }

        override fun onProgressChanged(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.setToneVolumeLogCompleted($errorCode);",
                null
            )
        }

        override fun onRequestAcknowledged(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.toneVolumeStepUpCompleted($errorCode);",
                null
            )
        }

        override fun onPlaybackEvent(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.toneVolumeStepDownCompleted($errorCode);",
                null
            )
        }

        override fun onFeatureChanged(errorCode: Int) {
            webView.evaluateJavascript("audioManagerCallback.setDspModeCompleted($errorCode);", null)
        }

        override fun onLevelChanged(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.setPreferenceResponsesCompleted($errorCode);",
                null
            )
        }

        override fun onMessageReceived(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.setPreferenceBiquadsCompleted($errorCode);",
                null
            )
        }

        override fun onNotificationReceived(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.setEnableBypassCompleted($errorCode);",
                null
            )
        }

        override fun onOptionChanged(errorCode: Int) {
            webView.evaluateJavascript(
                "audioManagerCallback.setProcessChainSettingsCompleted($errorCode);",
                null
            )
        }

        override fun onPropertyChanged(errorCode: Int) {
            webView.evaluateJavascript("audioManagerCallback.setVolumeCompleted($errorCode);", null)
        }
    }

    /**
     * Follows the same pattern for device events. The values are already placed by Kotlin
     * templates, and ints and booleans contain no percent sign, so String.format returns each
     * script text unchanged.
     */
    private class DeviceManagerJsCallback(private val webView: WebView) : ControlListener {

        override fun onEnabledChanged(value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.isDiscoveryRunningChanged($value);"),
                null
            )
        }

        override fun onSelectionChanged(errorCode: Int) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.setSoundIdProcessingEnabledCompleted($errorCode);"),
                null
            )
        }

        /**
         * Progress values pass through as plain integers; uploadSoundIdProfileProgress and
         * getElcAggressionCompleted both take an int second argument from different interface
         * methods.
         */
        override fun onRangeChanged(errorCode: Int, progress: Int) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.uploadSoundIdProfileProgress($errorCode, $progress);"),
                null
            )
        }

        /**
         * Exception and reason are quoted with JSONObject.quote, as in the audio callback, so the
         * page receives plain strings.
         */
        override fun onMessageReceived(errorCode: Int, exception: String, reason: String) {
            webView.evaluateJavascript(
                String.format(
                    "deviceManagerCallback.raisedException($errorCode, %s, %s);",
                    JSONObject.quote(exception), JSONObject.quote(reason)
                ),
                null
            )
        }

        override fun onToggleChanged(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.getIsDeviceConnectedCompleted($errorCode, $value);"),
                null
            )
        }

        override fun onVisibilityChanged(value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.isDeviceConnectedChanged($value);"),
                null
            )
        }

        override fun onIndexChanged(errorCode: Int) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.uploadSoundIdProfileCompleted($errorCode);"),
                null
            )
        }

        override fun onProgressChanged(errorCode: Int, progress: Int) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.getElcAggressionCompleted($errorCode, $progress);"),
                null
            )
        }

        override fun onFlagChanged(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.getIsDiscoveryRunningCompleted($errorCode, $value);"),
                null
            )
        }

        override fun onCountChanged(errorCode: Int) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.setPollingSoundIdProfileCompleted($errorCode);"),
                null
            )
        }

        override fun onStatusChanged(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.getSoundIdProcessingEnabledCompleted($errorCode, $value);"),
                null
            )
        }

        override fun onActiveChanged(value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.isDeviceSynchronizedChanged($value);"),
                null
            )
        }

        override fun onLevelChanged(errorCode: Int) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.setElcEnabledCompleted($errorCode);"),
                null
            )
        }

        override fun onModeChanged(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.getIsDeviceSynchronizedCompleted($errorCode, $value);"),
                null
            )
        }

        override fun onMutedChanged(value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.isSoundIdProfilePresentChanged($value);"),
                null
            )
        }

        override fun onTrackChanged(errorCode: Int) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.setElcAggressionCompleted($errorCode);"),
                null
            )
        }

        override fun onRouteChanged(errorCode: Int, value: Boolean) {
            webView.evaluateJavascript(
                String.format("deviceManagerCallback.getElcEnabledCompleted($errorCode, $value);"),
                null
            )
        }
    }

    /**
     * Turns WebView page events into view-model coroutines and serves fonts and offline content in
     * place of network loads.
     */
    private class SoundIdWebViewClient(
        private val viewModel: WebViewModel,
        private val context: Context
    ) : WebViewClient() {

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // Page-finished handling runs in viewModelScope, on the main dispatcher, so it is
            // dropped if the view model is cleared first.
            viewModel.viewModelScope.launch {
                PageFinishedCoroutine(viewModel, null).invokeSuspend(Unit)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            viewModel.viewModelScope.launch {
                PageStartedCoroutine(viewModel, null).invokeSuspend(Unit)
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // URLs are lowercased with the default locale, and a missing request yields an empty
            // string; the HTTP-error and intercept handlers normalize URLs the same way.
            val url = request?.url?.toString()?.lowercase(Locale.getDefault()) ?: ""
            Log.d("WebViewClient", "onReceivedError $url, ${error?.errorCode}, ${error?.description}")
            super.onReceivedError(view, request, error)

            // Header names and values are compared case-insensitively, so a failed request
            // carrying Service-Worker-Navigation-Preload: TRUE is ignored and never reported as a
            // page error.
            var isNavigationPreload = false
            request?.requestHeaders?.let {
                for (key in it.keys) {
                    if (key.lowercase(Locale.getDefault()) == "service-worker-navigation-preload" &&
                            it[key]?.lowercase(Locale.getDefault()) == "true") {
                        isNavigationPreload = true
                        break
                    }
                }
            }
            if (isNavigationPreload) {
                return
            }

            // A missing description is reported as "network unavailable", so the error coroutine
            // always receives text.
            val viewError = error?.description?.toString() ?: "network unavailable"
            viewModel.viewModelScope.launch {
                ReceivedErrorCoroutine(viewModel, url, viewError).run()
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            val url = request?.url?.toString()?.lowercase(Locale.getDefault()) ?: ""
            // A missing response is logged as status 0.
            val message = String.format(
                "onReceivedHttpError url = %s, errorResponse = %d", url, errorResponse?.statusCode ?: 0
            )
            Log.d("WebViewClient", message)
            super.onReceivedHttpError(view, request, errorResponse)
            viewModel.viewModelScope.launch {
                HttpErrorCoroutine(viewModel, url).run()
            }
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            val api = viewModel.offlinePackage
            // The prefix is the view model's base URL plus /assets/fonts/, lowercased, and is
            // compared with the lowercased request URL, so the prefix match ignores case.
            val fontPath = "${viewModel.buildBaseUrl()}/assets/fonts/".lowercase(Locale.getDefault())
            val url = request?.url?.toString()?.lowercase(Locale.getDefault()) ?: ""
            if (url.startsWith(fontPath)) { // fonts
                // The file name is cut from the URL in its original case, so only an exact
                // inter_regular.ttf is served from resources; any other name under the font prefix
                // goes to default loading and is never checked against the offline package.
                val fontPack = request?.url.toString().substring(fontPath.length)
                if (fontPack == "inter_regular.ttf") {
                    Log.d("WebViewClient", String.format("shouldInterceptRequest font url = %s", url))
                    val response =
                        WebResourceResponse(
                        "font/ttf",
                        "application/octet-stream",
                        context.resources.openRawResource(R.font.inter_regular)
                    )
                    // The wildcard origin header lets the page load the font across origins, and
                    // the status is set explicitly to 200 OK.
                    response.responseHeaders = mapOf("Access-Control-Allow-Origin" to "*")
                    response.setStatusCodeAndReasonPhrase(200, "OK")
                    return response
                }
            } else {
                // The offline package is asked for a matching entry first, and the response is
                // built only on a hit; its status is forced to 200 whatever the package set.
                val entry = api.findEntry(request!!)
                if (entry != null) {
                    val response = api.interceptRequest(request)
                    response.setStatusCodeAndReasonPhrase(200, "OK")
                    val message = String.format(
                        "shouldInterceptRequest from offline url = %s, status = %d", url, response.statusCode
                    )
                    Log.d("WebViewClient", message)
                    return response
                }
            }
            Log.d("WebViewClient", String.format("shouldInterceptRequest not intercepting url = %s", url))
            // Requests that neither branch serves return the default response, which lets the
            // WebView load them normally.
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Only the four listed error kinds get a specific log line; any other kind is logged
            // only by the general line below.
            when (error.primaryError) {
                SslError.SSL_NOTYETVALID -> Log.d("WebViewClient", "The certificate is not yet valid.")
                SslError.SSL_EXPIRED -> Log.d("WebViewClient", "SslError : The certificate has expired.")
                SslError.SSL_IDMISMATCH -> Log.d("WebViewClient", "The certificate Hostname mismatch.")
                SslError.SSL_UNTRUSTED ->
                    Log.d("WebViewClient", "SslError : The certificate authority is not trusted.")
            }
            Log.d("WebViewClient", "SslError ${error.url} $error")
            // The default WebViewClient handling cancels the request, so pages with certificate
            // errors do not load.
            super.onReceivedSslError(view, handler, error)
        }
    }

    private class ConsoleWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Log.d(
                "WebView",
                if (consoleMessage!!.lineNumber() != 1)
                    (consoleMessage.message() + " -- From line "
                            + consoleMessage.lineNumber() + " of "
                            + consoleMessage.sourceId())
                else
                    consoleMessage.message().toString()
            )
            return true
        }
    }

    companion object {
        /**
         * Encodes the string as UTF-8 and then as Base64 with NO_WRAP, so the result has no line
         * breaks and contains only letters, digits, +, / and =, which can sit inside a
         * double-quoted script literal without escaping.
         */
        private fun encode(v: String) : String {
            return Base64.encodeToString(v.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }
    }

}
