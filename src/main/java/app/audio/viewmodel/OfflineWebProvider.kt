/*
 * Serves web content to a WebView from a zip archive bundled as a raw resource, not from the
 * network. The constructor copies the archive to the cache and opens it. It then reads version.txt
 * to build the versioned URL prefix. interceptRequest uses findEntry to map each URL under that
 * prefix to an archive entry, and it picks the response type from the file extension. close
 * releases the zip, so response streams can no longer be read after it is called.
 */
package app.audio.viewmodel

import android.content.Context
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.zalnoria.soundid.sdk.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class OfflineWebProvider(private val appUrl: String, context: Context) : Closeable {
    override fun close() =
        zipFile.close()

    private val version: String
    private val zipFile: ZipFile
    private val entryPrefix: String
    private val versionedPrefix: String

    init {
        val ctx = context.applicationContext
        val zipSource = ctx.resources.openRawResource(R.raw.dist)
        // The bundled archive is copied to the cache so it can be opened as a ZipFile
        val zipCopy = File(context.cacheDir, "dist.zip").also { file ->
            val zipOut = FileOutputStream(file)
            // use closes the resource stream, and the output file stream is closed separately once
            // the copy finishes.
            zipSource.use { it.copyTo(zipOut) }
            zipOut.close()
        }
        zipFile = ZipFile(zipCopy, ZipFile.OPEN_READ)

        entryPrefix = ""
        // The archive must contain version.txt; if getEntry finds nothing, getInputStream throws
        // and construction fails.
        val versionStream = zipFile.getInputStream(zipFile.getEntry("${entryPrefix}version.txt"))
        // A version.txt holding "1.2\n" gives "v1.2"; only CR, LF and spaces are trimmed from the
        // ends.
        version = String.format("v%s", versionStream.use { textReader.readText(it) }.trim { c -> c == '\r' || c == '\n' || c == ' ' })
        versionedPrefix = "$appUrl/$version/".lowercase(Locale.getDefault())

        Log.d("OfflineProvider", String.format("offline version %s", version))
    }

    fun interceptRequest(
        request: WebResourceRequest
    ): WebResourceResponse {
        // A request outside the prefix, or one with no matching entry, gets an empty 404 response
        // rather than null.
        val resource = findEntry(request)
            ?: return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream("".toByteArray(StandardCharsets.UTF_8))).apply {
                setStatusCodeAndReasonPhrase(404, "Not Found")
            }
        val inputStream = zipFile.getInputStream(resource)
        val url = request.url.toString().lowercase(Locale.getDefault())
        // The checks use the lowercased URL, so ".JS" also matches; any other extension is served
        // as text/html.
        if (url.endsWith(".js"))
            return WebResourceResponse("text/javascript", "utf-8",inputStream).apply { setStatusCodeAndReasonPhrase(200, "OK") }
        if (url.endsWith(".png"))
            return WebResourceResponse("image/png", "utf-8",inputStream).apply { setStatusCodeAndReasonPhrase(200, "OK") }
        if (url.endsWith(".svg"))
            return WebResourceResponse("image/svg+xml", "utf-8",inputStream).apply { setStatusCodeAndReasonPhrase(200, "OK") }
        if (url.endsWith(".ttf"))
            return WebResourceResponse("font/ttf", "utf-8",inputStream).apply { setStatusCodeAndReasonPhrase(200, "OK") }

        return WebResourceResponse("text/html", "utf-8",inputStream).apply { setStatusCodeAndReasonPhrase(200, "OK") }
    }

    companion object {
        private val textReader = StreamTextReader()
    }

    fun getVersion() = version

    // Maps a request under the versioned URL prefix to its entry in the archive
    fun findEntry(
        request: WebResourceRequest
    ) = request.url.toString().lowercase(Locale.getDefault()).let {
        if (it.startsWith(versionedPrefix)) {
            val target = String.format("${entryPrefix}%s", it.substring(versionedPrefix.length))
            zipFile.getEntry(target)
        } else
            null
    }

    // Reads a whole stream as UTF-8 text
    private class StreamTextReader {
        fun readText(input: InputStream): String {
            val result = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            var length: Int
            // apply stores each read count in length before the -1 end-of-stream check.
            while (input.read(buffer).apply { length = this } != -1) {
                result.write(buffer, 0, length)
            }
            // The collected bytes are decoded as UTF-8 all at once, so multibyte characters split
            // across buffer reads stay intact.
            return result.toString(StandardCharsets.UTF_8.name())
        }
    }
}
