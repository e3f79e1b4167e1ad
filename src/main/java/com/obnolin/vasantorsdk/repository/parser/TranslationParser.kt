/*
 * Turns translation JSON into lookup structures: TranslationData lists become key-to-JSON-string
 * models, the bundled raw resource becomes a key-to-text map for one locale, and a JSON string
 * yields one language's HTML-rendered text. The raw resource is parsed with org.json, while
 * getTranslations writes each entry's translations with Gson and getLangValue parses a JSON string
 * as a LanguageModel list.
 */
package com.obnolin.vasantorsdk.repository.parser

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obnolin.vasantorsdk.R
import com.obnolin.vasantorsdk.repository.model.LanguageModel
import com.obnolin.vasantorsdk.repository.model.TranslationData
import com.obnolin.vasantorsdk.repository.model.TranslationModel
import com.obnolin.vasantorsdk.util.ConfigUtil

import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

object TranslationParser {

    /**
     * Reads the whole bundled raw translation file as text; any exception is printed and gives
     * null.
     */
    private fun loadJSONFromRawResource(context: Context): String? {
        var json: String? = null
        try {
            val stream = context.resources.openRawResource(R.raw.translation)
            json = stream.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Reads the response body from jsonUrl as text; on any exception the trace is printed and null
     * is returned.
     */
    private fun loadJSONFromUrl(jsonUrl: String): String? {
        var json: String? = null
        try {
            ( URL(jsonUrl).openConnection() as HttpURLConnection).apply {
                json = BufferedInputStream(this.inputStream).bufferedReader().use { it.readText() }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return json
    }

    /**
     * Makes one TranslationModel per entry, in input order, pairing its key with its translations
     * serialised by Gson; an empty list gives an empty result.
     */
    fun getTranslations(arrayList: ArrayList<TranslationData>): ArrayList<TranslationModel> {
        val translationList = ArrayList<TranslationModel>()
        try {
            arrayList.forEach {
                val key = it.key
                val value = Gson().toJson(it.translations)
                translationList.add(TranslationModel(key, value))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return translationList
    }

    /**
     * A malformed entry throws JSONException out of the loop, so the map returned holds only the
     * keys read before it.
     */
    fun getTranslations(context: Context, locale: Locale): HashMap<String, CharSequence> {
        val translationMap = HashMap<String, CharSequence>()
        try {
            val dataObject = JSONObject(loadJSONFromRawResource(context)!!)
            val jsonArray = dataObject.getJSONArray("translationData")
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val key = jsonObject.getString("key")
                val languageArray = jsonObject.getJSONArray("translations")
                var value: String? = null
                for (index in 0 until languageArray.length()) {
                    val languageObject = languageArray.getJSONObject(index)
                    // Only the locale's language part is compared, so en_US matches code en; when
                    // several entries match, the last one wins.
                    if (locale.language == languageObject.getString("code")) {
                        value = languageObject.getString("value")
                    }
                }
                // With no matching code the key is left out of the map.
                value?.let { translationMap[key] = it }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return translationMap
    }

    /**
     * Returns the value for languageCode from the parsed list, or null when no entry matches.
     */
    fun getLangValue(languageCode: String?, gsonValue: String?): CharSequence? {
        val type = object : TypeToken<ArrayList<LanguageModel>>() {}.type
        var value: CharSequence? = null
        val languageData: ArrayList<LanguageModel> = Gson().fromJson(gsonValue, type)
        languageData.forEach {
            // An entry without a code matches no language; the last match is returned, rendered
            // as HTML.
            if (it.code == languageCode) {
                value = ConfigUtil.getHtml(it.value.toString())
            }
        }
        return value
    }
}
