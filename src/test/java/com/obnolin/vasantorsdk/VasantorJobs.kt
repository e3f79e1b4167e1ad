/*
 * Shared Robolectric tests, run once for each subclass, which binds the abstract members to its
 * own package's Vasantor and wrapper. JUnit makes a new instance for each test, so each test gets
 * a new TestHost, whose MockWebServer serves vasantor.baseUrl and is shut down in stopServer. A
 * test queues responses with respond, calls start, then update, which triggers an update and
 * returns the next callback the host heard. download runs the whole path to a stored translation
 * file.
 */
package com.obnolin.vasantorsdk

import android.content.Context
import com.obnolin.vasantorsdk.util.PrefUtil
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The jobs both packages offer, each run through one package's own Vasantor and
 * VasantorContextWrapper, as an app joins them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class VasantorJobs {
    protected val host = TestHost()
    protected val context = host.context

    /** The network capabilities this package's check asks for. */
    abstract val network: IntArray
    /**
     * The subclasses always pass "secret" as the client secret, which the request body check in
     * firstUpdate... expects.
     */
    abstract fun init(clientId: String, production: Boolean)
    abstract fun updateCallback()
    abstract fun updateTranslations()
    abstract fun getNotificationTopic(): String
    /** Hands the notification payload on, as the app's message handler does. */
    abstract fun push(payload: String)
    abstract fun attach(): Context

    @After
    fun stopServer() = host.server.shutdown()

    /**
     * The callback is registered after init, so every later update reports to the host.
     */
    protected fun start() {
        init("client", false)
        updateCallback()
    }

    /**
     * Gives "updated", "error: " plus the message, or "nothing" when no callback comes within 10
     * seconds.
     */
    protected fun update(): String {
        updateTranslations()
        return host.next()
    }

    private fun download(text: String) {
        host.connect(*network)
        // MockWebServer answers in queue order: first the live-version info naming v1.json, then
        // that file's body.
        host.respond(host.version("v1.json"), host.file(text))
        start()
        assertEquals("updated", update())
        // Waits until the pending path is cleared, so the next step does not see the path left
        // from this download.
        host.awaitNoPendingFile()
    }

    /**
     * Reads through the wrapped context, so it gives the stored translation, not the app's own
     * string.
     */
    private fun apiError() = attach().getString(R.string.app_common_api_error)

    @Test
    fun initStoresTheTopicOfTheEnvironment() {
        init("", true)
        // An empty client id gives the text "null" as the topic, whatever the production flag is.
        assertEquals("null", getNotificationTopic())
        init("client", false)
        assertEquals("vasantor-preprod", getNotificationTopic())
        init("client", true)
        assertEquals("vasantor-production", getNotificationTopic())
    }

    @Test
    fun firstUpdateAsksForTheLiveVersionThenStoresItsFile() {
        download("Live error")
        val appInfo = host.server.takeRequest()
        assertEquals("/api/v1/translation/getLiveAppInfo", appInfo.path)
        assertEquals("""{"client_id":"client","client_secret":"secret","application_id":"com.obnolin.vasantorsdk",""" +
            """"platform":"Android","secrect_key":"${host.signature}","production":false}""", appInfo.body.readUtf8())
        assertEquals("/files/v1.json", host.server.takeRequest().path)
        // The file lists en, fr, en; two stored languages show that the duplicate is dropped.
        // Sorting makes the check independent of the stored order.
        assertEquals(listOf("en", "fr"), PrefUtil.getStringList(context, PrefUtil.KEY_TRANSLATION_LANGUAGES).sorted())
        assertEquals("Live error", apiError())
        // A second update still reports "updated", but the request count stays at 2, so it made no
        // new request.
        assertEquals("updated", update())
        assertEquals(2, host.server.requestCount)
    }

    @Test
    fun notifiedFileIsDownloadedByTheNextUpdate() {
        download("Live error")
        push(host.encode("""{"url":"${host.fileUrl("v2.json")}"}"""))
        host.respond(host.file("Pushed error"))
        assertEquals("updated", update())
        // The first two requests, for live info and v1.json, are skipped. The third must be
        // v2.json, so the update after the push goes straight to the pushed file. If none comes
        // within 5 seconds, the null fails the check.
        assertEquals("/files/v2.json", host.server.run { takeRequest(); takeRequest(); takeRequest(5, TimeUnit.SECONDS)?.path })
        assertEquals("Pushed error", apiError())
    }

    @Test
    fun wrappedContextShowsStoredTranslations() {
        download("Live <b>error</b>")
        val wrapped = attach()
        // The stored value has <b> markup; the inflated text, read as a plain string, is "Live
        // error".
        assertEquals("Live error", host.inflateText(wrapped).text.toString())
        // A key that is missing from the file falls back to the app's own resource string.
        assertEquals(context.getString(R.string.app_common_internet_error), wrapped.getString(R.string.app_common_internet_error))
        // The stored pattern "Live error from %1$s", formatted with "api", gives "Live error from
        // api".
        assertEquals("Live error from api", wrapped.getString(R.string.app_common_invalid_response, "api"))
    }
}
