/*
 * Runs the shared VasantorJobs tests through this package's Vasantor and wrapper, and adds checks
 * for refused pushes, error messages and the parser. A network with INTERNET alone is enough here.
 * Vasantor.notify returns nothing, so the tests check a refused push through the stored pending
 * path.
 */
package com.obnolin.vasantorsdk

import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.text.Spanned
import android.text.style.StyleSpan
import com.obnolin.vasantorsdk.repository.parser.TranslationParser
import com.obnolin.vasantorsdk.resources.VasantorContextWrapper
import com.obnolin.vasantorsdk.util.PrefUtil
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class VasantorTest : VasantorJobs() {
    override val network = intArrayOf(NET_CAPABILITY_INTERNET)
    override fun init(clientId: String, production: Boolean) = Vasantor.init(context, clientId, "secret", production)
    override fun updateCallback() = Vasantor.updateCallback(host)
    override fun updateTranslations() = Vasantor.updateTranslations()
    override fun getNotificationTopic() = Vasantor.getNotificationTopic()
    override fun push(payload: String) = Vasantor.notify(payload)
    override fun attach() = VasantorContextWrapper(context).attach()

    @Test
    fun notificationWithoutBase64JsonUrlStoresNothing() {
        start()
        // A null payload, one that is not Base64, Base64 of text that is not JSON, and JSON
        // without a url are refused without throwing.
        listOf(null, "%%%", host.encode("not json"), host.encode("""{"link":"x"}""")).forEach { Vasantor.notify(it) }
        assertNull(PrefUtil.getString(context, PrefUtil.KEY_TRANSLATION_FILE_PATH))
    }

    @Test
    fun failuresReachOnErrorWithTheSdkStrings() {
        start()
        // No network has been set yet, so the update fails with the internet error.
        assertEquals("error: " + context.getString(R.string.app_common_internet_error), update())
        host.connect(NET_CAPABILITY_INTERNET)
        // Each update takes one queued response, in order: the 500, a 200 without data, then
        // versionInfo without filePath.
        host.respond("{}", code = 500)
        host.respond("""{"code":200,"status":true}""", """{"code":200,"status":true,"data":{"versionInfo":{"id":"7"}}}""")
        // A 500 maps to the API error, and each of the two incomplete 200 bodies to the
        // invalid-response message.
        listOf(R.string.app_common_api_error, R.string.app_common_invalid_response, R.string.app_common_invalid_response)
            .forEach { assertEquals("error: " + context.getString(it), update()) }
    }

    @Test
    fun parserReadsTheBundledFileAndRendersStoredValues() {
        val english = TranslationParser.getTranslations(context, Locale.ENGLISH)
        // getTranslations for English gives 3 entries, each equal to the app's own string resource
        // with the same key.
        assertEquals(3, english.size)
        english.forEach { (key, value) ->
            assertEquals(context.getString(context.resources.getIdentifier(key, "string", context.packageName)), value)
        }
        assertNull(TranslationParser.getTranslations(context, Locale.FRENCH)["app_common_api_error"])
        val row = """[{"value":"No code"},{"code":"en","value":"<b>Bold</b> text"}]"""
        // HTML in the value comes back as Spanned: "<b>Bold</b> text" gives "Bold text" with a
        // StyleSpan over its first 4 characters.
        val value = TranslationParser.getLangValue("en", row) as Spanned
        assertEquals("Bold text", value.toString())
        assertTrue(value.getSpans(0, 4, StyleSpan::class.java).isNotEmpty())
        // A language that no entry has gives null.
        assertNull(TranslationParser.getLangValue("fr", row))
    }
}
