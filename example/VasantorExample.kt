// The README's example: an app's use of the SDK against the translation server stand-in
// (stubs/server), under Robolectric, the Android host here. `mvn verify` does not run it; the
// README gives its command.
package com.obnolin.vasantorsdk.example

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.util.Base64
import android.view.LayoutInflater
import android.widget.TextView
import com.obnolin.vasantorsdk.R
import com.obnolin.vasantorsdk.Vasantor
import com.obnolin.vasantorsdk.resources.VasantorContextWrapper
import com.obnolin.vasantorsdk.util.PrefUtil
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Both init calls send these; a VasantorServer started with other CLIENT_ID or CLIENT_SECRET
 * arguments answers the live-info call with 401.
 */
private const val CLIENT_ID = "demo-client"
private const val CLIENT_SECRET = "demo-secret"

@RunWith(RobolectricTestRunner::class)
class VasantorExample {
    /**
     * One application context is shared by both SDK packages and by the PrefUtil reads in
     * awaitCallback.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The SDK calls back on another thread; this queue hands each callback over to the test
     * thread, which waits on it in awaitCallback.
     */
    private val heard = LinkedBlockingQueue<String>()
    /**
     * One object implements both packages' callback interfaces, so each test can register the same
     * listener with its own Vasantor.
     */
    private val callback = object : com.obnolin.vasantorsdk.repository.listener.VasantorCallback,
        com.brabero.vasantorsdk.repository.listener.VasantorCallback {
        override fun onUpdated() {
            heard.add("onUpdated")
        }

        override fun onError(error: String?) {
            heard.add("onError: $error")
        }
    }

    init {
        // The host's part: Robolectric's device has no network until one is set.
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // INTERNET and VALIDATED are both set: the brabero tests show that INTERNET alone makes
        // that package's update fail with the internet error before any request.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The push the server would send for another translation file. */
    private val notification = mapOf(Vasantor.VASANTOR_NOTIFICATION to Base64.encodeToString(
        """{"url":"${URI(System.getProperty("vasantor.baseUrl")).resolve("/files/translations-1.json")}"}""".toByteArray(),
        Base64.NO_WRAP))

    /**
     * The SDK's callback. On Android it runs on the main thread; here it comes on OkHttp's, which
     * clears the downloaded file's pending path just after it, so wait for that too.
     */
    private fun awaitCallback(): String {
        // Waits at most 30 seconds; on timeout it gives "no callback" instead of throwing, so the
        // run goes on and prints that.
        val said = heard.poll(30, TimeUnit.SECONDS) ?: "no callback"
        // Then at most 100 checks 10 ms apart, about one second, for the pending path to be
        // cleared; after that it returns the callback text anyway.
        repeat(100) {
            if (PrefUtil.getString(context, PrefUtil.KEY_TRANSLATION_FILE_PATH) == null) return said
            Thread.sleep(10)
        }
        return said
    }

    /**
     * Shows the string both ways the wrapper serves it: through getString, and through a TextView
     * whose android:text names the string resource.
     */
    private fun show(wrapped: Context, what: String) {
        println("$what: " + wrapped.getString(R.string.app_common_api_error))
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "@string/app_common_api_error").build()
        // The inflater comes from the wrapped context, so the view's text is looked up through the
        // wrapper, as a layout would do it.
        val textView = LayoutInflater.from(wrapped).onCreateView(wrapped, null, "TextView", attrs) as TextView
        println("$what, in a TextView: " + textView.text)
    }

    @Test
    fun obnolin() {
        // The false flag selects the preprod environment; the shared tests expect the topic
        // "vasantor-preprod" for it.
        Vasantor.init(context, CLIENT_ID, CLIENT_SECRET, false)
        Vasantor.updateCallback(callback)
        println("[obnolin] Notification topic: " + Vasantor.getNotificationTopic())
        val wrapped = VasantorContextWrapper(context).attach()
        show(wrapped, "[obnolin] Before any update")
        // The first update asks the server for the live version, then downloads the file it names.
        Vasantor.updateTranslations()
        println("[obnolin] Update: " + awaitCallback())
        show(wrapped, "[obnolin] From the live file")
        // Hands the push payload to the SDK; the download happens only on the next
        // updateTranslations.
        Vasantor.notify(notification.getValue(Vasantor.VASANTOR_NOTIFICATION))
        Vasantor.updateTranslations()
        println("[obnolin] Update: " + awaitCallback())
        show(wrapped, "[obnolin] From the notified file")
    }

    @Test
    fun brabero() {
        // The true flag selects production, whose topic is "vasantor-production" in the shared
        // tests.
        com.brabero.vasantorsdk.Vasantor.init(context, CLIENT_ID, CLIENT_SECRET, true)
        com.brabero.vasantorsdk.Vasantor.updateCallback(callback)
        println("[brabero] Notification topic: " + com.brabero.vasantorsdk.Vasantor.getNotificationTopic())
        val wrapped = com.brabero.vasantorsdk.resources.VasantorContextWrapper(context).attach()
        show(wrapped, "[brabero] Before any update")
        com.brabero.vasantorsdk.Vasantor.updateTranslations()
        println("[brabero] Update: " + awaitCallback())
        show(wrapped, "[brabero] From the live file")
        // This package has no notify; isUpdateAvailable takes the whole data map, and the brabero
        // tests show that it stores the pending file only when it returns true.
        println("[brabero] isUpdateAvailable: " + com.brabero.vasantorsdk.Vasantor.isUpdateAvailable(notification))
        com.brabero.vasantorsdk.Vasantor.updateTranslations()
        println("[brabero] Update: " + awaitCallback())
        show(wrapped, "[brabero] From the notified file")
    }
}
