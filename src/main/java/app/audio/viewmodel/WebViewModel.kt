/*
 * Bridges a page in a WebView and the SDK. Methods marked @JavascriptInterface are called by page
 * script; they hop onto viewModelScope and answer through webViewCallbackInterface, using the
 * requestId the page supplied. The flags receivedError, httpErrorReceived, started and loadFailed,
 * together with navigationDepth, describe the current page load and are read by the two error
 * coroutines. reload clears them and loads index.html under the versioned base URL; switchVersion
 * changes the version first and then reloads. webViewCallbackInterface and style are lateinit and
 * must be assigned before the page calls the methods that use them.
 */
package app.audio.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.TypedValue
import android.webkit.JavascriptInterface
import androidx.annotation.AttrRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoria.soundid.sdk.SoundIdApiContext
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class WebViewModel(@JvmField internal val soundIdViewModel: SoundIdViewModel) : ViewModel() {

    /**
     * The offline package seeds version and is also reported on its own as offlineVersion.
     */
    internal val offlinePackage
            =
        OfflineWebProvider(SdkHolder.getCallback().baseUrl, soundIdViewModel.getApplication<Application>().applicationContext)
    /**
     * Its baseUrl is read on every buildBaseUrl and getContextInfo call rather than cached.
     */
    private val urlSource = SdkHolder.getCallback()

    /**
     * Starts as the offline package version, and switchVersion replaces it; buildBaseUrl appends
     * it to the base URL.
     */
    internal var version = offlinePackage.getVersion()
    /**
     * Set by the error coroutines when an error matches the base URL; started reads it to decide
     * whether to clear loading.
     */
    @JvmField internal var loadFailed = false
    /**
     * reload and every bridge reply go through this, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var webViewCallbackInterface: WebViewCallback

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun getAudioManager() = soundIdViewModel.getPlaybackController()

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun getDeviceManager() = soundIdViewModel.getManagerViewModel()

    @JvmField internal val mainHandler = Handler(soundIdViewModel.getApplication<Application>().mainLooper)
    internal lateinit var style: StringSource

    @JvmField internal var navigationDepth = 0

    @JvmField internal val timeoutMillis = 30000L

    /**
     * Every per-load flag is cleared first; if started stayed true, for example,
     * ReceivedErrorCoroutine would ignore errors from the new load.
     */
    fun reload() {
        receivedError = false
        httpErrorReceived = false
        started = false
        loadFailed = false
        navigationDepth = 0

        // With base URL B and version 3, this loads "B/3/index.html".
        val url = buildBaseUrl()
        webViewCallbackInterface.loadUrl("$url/index.html", null)
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun close() {
        // Bridge calls arrive off the main thread, and viewModelScope runs this on the main
        // dispatcher.
        viewModelScope.launch {
            soundIdViewModel.getStateLiveData().postValue(null)
        }
    }

    @SuppressLint("JavascriptInterface")
    @Suppress("unused")
    @JavascriptInterface
    fun error(message: String) {
        viewModelScope.launch {
            soundIdViewModel.postError(message)
        }
    }

    /**
     * The error coroutines match failing URLs against this same string, so it must reflect the
     * version that was actually loaded.
     */
    fun buildBaseUrl(): String {
        val baseUrl = urlSource.baseUrl

        return "$baseUrl/${version}"
    }

    @SuppressLint("JavascriptInterface")
    @Suppress("unused")
    @JavascriptInterface
    fun getContextInfo(requestId: Int) {
        viewModelScope.launch {
            val contextInfo = JSONObject()
            // getInstance() is force-unwrapped, so it throws if the SDK context is not set.
            val apiKey = SoundIdApiContext.getInstance()!!.apiKey
            contextInfo.put("apiKey", apiKey)
            // Region ordinals 0 to 2 pick a fixed host passed through localHost; any other ordinal
            // throws, and no getContextInfoCompleted reply is sent for that request.
            val apiPath = SoundIdApiContext.getInstance()!!.localHost(when (SoundIdApiContext.getInstance()!!.region.ordinal) {
                0 -> "https://backend.vendor.example"
                1 -> "https://api.vendor-cn.example"
                2 -> "https://staging.vendor.example"
                else -> throw IllegalArgumentException()
            })
            contextInfo.put("apiPath", apiPath)
            val appPath = urlSource.baseUrl
            contextInfo.put("appPath", appPath)
            val analyticsPath = SoundIdApiContext.getInstance()!!.localHost(when (SoundIdApiContext.getInstance()!!.region.ordinal) {
                0 -> "https://analytics.vendor.example"
                1 -> "https://analytics.vendor-cn.example"
                2 -> "https://analytics.vendor.example"
                else -> throw IllegalArgumentException()
            })
            contextInfo.put("analyticsPath", analyticsPath)
            // A fixed literal that does not depend on version.
            contextInfo.put("baseVersion", "v1.14")
            val headphoneModel = SoundIdApiContext.getInstance()!!.headphoneModel
            contextInfo.put("headphoneModel", headphoneModel)
            val language = SoundIdApiContext.getInstance()!!
                .getLocale()
                .language
            contextInfo.put("language", language)
            val manufacturer = Build.MANUFACTURER
            contextInfo.put("manufacturer", manufacturer)
            val model = Build.MODEL
            contextInfo.put("model", model)
            // After switchVersion, offlineVersion and version can differ.
            contextInfo.put("offlineVersion", this@WebViewModel.offlinePackage.getVersion())
            contextInfo.put("os", "android")
            contextInfo.put("region", SoundIdApiContext.getInstance()!!.region.toString())
            contextInfo.put("sdkVersion", SoundIdApiContext.getInstance()!!.getSdkVersion())
            contextInfo.put("sdkApiVersion", SoundIdApiContext.getInstance()!!.getSdkApiVersion())
            contextInfo.put("version", this@WebViewModel.version)
            contextInfo.put("disableAnalytics", false)
            contextInfo.put("disableVersionSwitch", false)
            webViewCallbackInterface.getContextInfoCompleted(requestId, contextInfo.toString())
        }
    }

    @SuppressLint("JavascriptInterface")
    @Suppress("unused")
    @JavascriptInterface
    fun getNavigationDepth(requestId: Int) {
        viewModelScope.launch {
            webViewCallbackInterface.getNavigationDepthCompleted(requestId, navigationDepth)
        }
    }

    @SuppressLint("JavascriptInterface")
    @Suppress("unused")
    @JavascriptInterface
    fun getStyle(requestId: Int) {
        // Each style getter is sent under a colour key; getStyle throws if style was never
        // assigned.
        viewModelScope.launch {
            val styleInfo = JSONObject()
            styleInfo.put("primaryColor", style.getTitleText())
            styleInfo.put("primaryHighlightColor", style.getSubtitleText())
            styleInfo.put("primaryBackgroundColor", style.getMessageText())
            styleInfo.put("primaryAccentColor", style.getButtonText())
            styleInfo.put("alternateTextColor", style.getHintText())
            webViewCallbackInterface.getStyleCompleted(requestId, styleInfo.toString())
        }
    }

    @SuppressLint("JavascriptInterface")
    @Suppress("unused")
    @JavascriptInterface
    fun setNavigationDepth(requestId: Int, value: Int) {
        viewModelScope.launch {
            val previous = navigationDepth
            val valueChanged = previous != value
            navigationDepth = value
            // The acknowledgement always goes first. Going from 1 to 2 also fires
            // navigationDepthChanged(2, false), while setting 2 again only acknowledges.
            webViewCallbackInterface.setNavigationDepthCompleted(requestId)
            if (valueChanged) webViewCallbackInterface.navigationDepthChanged(navigationDepth, false)
        }
    }

    /**
     * These flags apply to one page load and reload resets them; httpErrorReceived gates
     * HttpErrorCoroutine, and started gates ReceivedErrorCoroutine.
     */
    @JvmField internal var receivedError = false
    @JvmField internal var httpErrorReceived = false
    @JvmField internal var started = false

    @SuppressLint("JavascriptInterface")
    @Suppress("unused")
    @JavascriptInterface
    fun started(requestId: Int) {
        viewModelScope.launch {
            // Only the first call per load flips started, but every call is acknowledged below.
            if (!started) {
                started = true

                if (httpErrorReceived && !loadFailed) {
                    // This skips the update when the SoundIdViewModel now holds a different
                    // WebViewModel, so a replaced instance can't change loading state.
                    if (this@WebViewModel == soundIdViewModel.getWebViewModel()) {
                        soundIdViewModel.getLoadingLiveData().postValue(false)
                    }
                }
            }

            webViewCallbackInterface.startedCompleted(requestId)
        }
    }

    @SuppressLint("JavascriptInterface")
    @Suppress("unused")
    @JavascriptInterface
    fun switchVersion(version: String) {
        viewModelScope.launch {
            // version is set before reload so that buildBaseUrl picks up the new value.
            this@WebViewModel.version = version
            reload()
        }
    }

    companion object {

        /**
         * Resolves a theme colour attribute, following references, into the hex string form the
         * page uses.
         */
        fun Context.resolveHexColor(@AttrRes attr: Int): String {
            val typedValue = TypedValue()

            theme.resolveAttribute(attr, typedValue, true)

            // Masking after toLong stops opaque colours (negative ints) from sign-extending, so
            // 0xFF112233 becomes "FF112233" and the result is "#112233FF".
            val argb = String.format("%08X", typedValue.data.toLong() and 0xFFFFFFFFL)

            // theme colours are ARGB, the web page expects #RRGGBBAA
            return "#" + argb.substring(2) + argb.substring(0, 2)
        }
    }

}
