/*
 * Runs the shared VasantorJobs tests through the brabero package's Vasantor and wrapper, and adds
 * checks of its own. The network must have both INTERNET and VALIDATED. A push goes through
 * isUpdateAvailable with the payload under "vasantorData", and the test asserts the result.
 */
package com.brabero.vasantorsdk

import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import com.brabero.vasantorsdk.repository.parser.TranslationParser
import com.brabero.vasantorsdk.resources.VasantorContextWrapper
import com.brabero.vasantorsdk.util.PrefUtil
import com.obnolin.vasantorsdk.R
import com.obnolin.vasantorsdk.VasantorJobs
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class VasantorTest : VasantorJobs() {
    override val network = intArrayOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED)
    override fun init(clientId: String, production: Boolean) = Vasantor.init(context, clientId, "secret", production)
    override fun updateCallback() = Vasantor.updateCallback(host)
    override fun updateTranslations() = Vasantor.updateTranslations()
    override fun getNotificationTopic() = Vasantor.getNotificationTopic()
    /**
     * Asserting true makes a refused payload fail the shared notified-file test here, at the push.
     */
    override fun push(payload: String) = assertTrue(Vasantor.isUpdateAvailable(mapOf("vasantorData" to payload)))
    override fun attach() = VasantorContextWrapper(context).attach()

    @Test
    fun updateIsNotAvailableWithoutBase64JsonUrl() {
        start()
        // Not Base64, Base64 of text that is not JSON, and JSON without a url are all refused.
        listOf("%%%", host.encode("not json"), host.encode("""{"link":"x"}""")).forEach {
            assertFalse(Vasantor.isUpdateAvailable(mapOf("vasantorData" to it)))
        }
        assertFalse(Vasantor.isUpdateAvailable(mapOf("other" to host.encode("""{"url":"x"}"""))))
        assertFalse(Vasantor.isUpdateAvailable(emptyMap()))
        // None of the refused maps, not even a url under another key, leaves a pending file path
        // behind.
        assertNull(PrefUtil.getString(context, PrefUtil.KEY_TRANSLATION_FILE_PATH))
    }

    @Test
    fun updateNeedsAValidatedNetwork() {
        // INTERNET without VALIDATED: the update fails with the internet error, and the request
        // count of 0 shows the check comes before any call.
        host.connect(NET_CAPABILITY_INTERNET)
        start()
        assertEquals("error: " + context.getString(R.string.app_common_internet_error), update())
        assertEquals(0, host.server.requestCount)
    }

    @Test
    fun parserSkipsMissingLanguagesAndEntriesWithoutCode() {
        assertNull(TranslationParser.getTranslations(context, Locale.FRENCH)["app_common_api_error"])
        val row = """[{"value":"No code"},{"code":"en","value":"Text"}]"""
        // The entry without a code is skipped instead of failing, and the value of the matching
        // "en" entry is returned.
        assertEquals("Text", TranslationParser.getLangValue("en", row).toString())
    }
}
