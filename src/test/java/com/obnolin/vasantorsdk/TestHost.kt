package com.obnolin.vasantorsdk

import android.content.Context
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.util.Base64
import android.view.LayoutInflater
import android.widget.TextView
import com.obnolin.vasantorsdk.util.PrefUtil
import io.github.inflationx.viewpump.ViewPump
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part for the tests of both packages: the device's network and signing certificate,
 * the translation server, and the callbacks the SDK makes.
 */
class TestHost : com.obnolin.vasantorsdk.repository.listener.VasantorCallback,
    com.brabero.vasantorsdk.repository.listener.VasantorCallback {
    val context: Context = RuntimeEnvironment.getApplication()
    val server = MockWebServer()
    private val events = LinkedBlockingQueue<String>()

    init {
        ViewPump.init(null)
        server.start()
        System.setProperty("vasantor.baseUrl", server.url("/api/v1/").toString())
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("0102"))) }
    }

    /** SHA1 of the certificate bytes 01 02, as the SDK sends it. */
    val signature = "0c:a6:23:e2:85:5f:2c:75:c8:42:ad:30:2f:e8:20:e4:1b:4d:19:7d"

    fun connect(vararg capabilities: Int) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetworkCapabilities.newInstance()
        capabilities.forEach { shadowOf(network).addCapability(it) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, network)
    }

    fun respond(vararg bodies: String, code: Int = 200) =
        bodies.forEach { server.enqueue(MockResponse().setResponseCode(code).setBody(it)) }

    fun fileUrl(name: String) = server.url("/files/$name").toString()

    fun version(file: String) =
        """{"code":200,"status":true,"data":{"versionInfo":{"id":"7","filePath":"${fileUrl(file)}"}}}"""

    /** A translation file: app_common_api_error is [text], app_common_invalid_response a pattern. */
    fun file(text: String) = """{"languages":["en","fr","en"],"translationData":[
        {"key":"app_common_api_error","translations":[{"code":"en","value":"$text"},{"code":"fr","value":"Erreur"}]},
        {"key":"app_common_invalid_response","translations":[{"code":"en","value":"$text from %1${'$'}s"}]}]}"""

    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    /** A TextView inflated through [wrapped] with android:text="@string/app_common_api_error". */
    fun inflateText(wrapped: Context): TextView {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "@string/app_common_api_error").build()
        return LayoutInflater.from(wrapped).onCreateView(wrapped, null, "TextView", attrs) as TextView
    }

    /** The SDK clears the pending file path on the server's thread just after it calls onUpdated. */
    fun awaitNoPendingFile() = repeat(500) {
        if (PrefUtil.getString(context, PrefUtil.KEY_TRANSLATION_FILE_PATH) == null) return
        Thread.sleep(10)
    }

    /** The next callback heard, waiting for the server's thread. */
    fun next(): String = events.poll(10, TimeUnit.SECONDS) ?: "nothing"

    override fun onUpdated() {
        events.add("updated")
    }

    override fun onError(error: String?) {
        events.add("error: $error")
    }
}
