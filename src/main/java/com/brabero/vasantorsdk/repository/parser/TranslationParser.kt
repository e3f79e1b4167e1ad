package com.brabero.vasantorsdk.repository.parser

import android.content.Context

import com.brabero.vasantorsdk.repository.model.LanguageModel
import com.brabero.vasantorsdk.repository.model.TranslationData
import com.brabero.vasantorsdk.repository.model.TranslationModel
import com.brabero.vasantorsdk.util.ConfigUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obnolin.vasantorsdk.R

import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

object TranslationParser {

    /**
     * Used for load JSON from the raw translation resource
     */
    private fun loadJSONFromRawResource(context: Context): String? {
        // Any failure to open or read the resource gives null.
        try {
            val raw = context.resources.openRawResource(R.raw.translation)
            return raw.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Used for load JSON from url and return the content of the file as a string
     */
    private fun loadJSONFromUrl(jsonUrl: String): String? {
        // Stays null on any failure, including an HTTP error status, which makes inputStream
        // throw.
        var json: String? = null
        try {
            val url = URL(jsonUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            val stream = BufferedInputStream(urlConnection.inputStream)
            json = stream.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return json
    }

    /**
     * Used to convert TranslationData objects to array list of TranslationModel and return it
     */
    fun getTranslations(arrayList: ArrayList<TranslationData>): ArrayList<TranslationModel> {
        val translationList = ArrayList<TranslationModel>()
        try {
            arrayList.forEach { translation ->
                val translationKey = translation.key
                // The per-language entries are stored as JSON text, in the list form that
                // getLangValue parses back.
                val translationValue = Gson().toJson(translation.translations)
                translationList.add(TranslationModel(translationKey, translationValue))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return translationList
    }

    /**
     * Used to load json translation file from the raw resource and fill the hashmap (key/value) on a specific language
     */
    fun getTranslations(context: Context, locale: Locale): HashMap<String, CharSequence> {
        val translationMap = HashMap<String, CharSequence>()
        // Only the language part is matched, so "en_US" and "en_GB" both look up "en".
        val lang = locale.language
        try {
            val jsonData = loadJSONFromRawResource(context)
            var jsonObject = JSONObject(jsonData!!)
            val translationArray = jsonObject.getJSONArray("translationData")
            // Entries are read in array order, and a repeated key overwrites the earlier one in
            // the map.
            for (i in 0 until translationArray.length()) {
                val item = translationArray.getJSONObject(i)
                var transKey = item.getString("key")
                // A key with no entry for the language is left out of the map.
                var translationValue: String? = null
                val transValues = item.getJSONArray("translations")
                for (k in 0 until transValues.length()) {
                    val languageObject = transValues.getJSONObject(k)
                    // If several entries share the code, the last one wins.
                    if (lang == languageObject.getString("code")) {
                        translationValue = languageObject.getString("value")
                    }
                }
                translationValue?.let { translationMap.put(transKey, it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return translationMap
    }

    /**
     * Used to parse language value and map it to LanguageModel
     */
    fun getLangValue(languageCode: String?, gsonValue: String?): CharSequence? {

        // The TypeToken keeps the element type, which a plain class literal would lose through
        // erasure.
        val listType = object : TypeToken<ArrayList<LanguageModel>>() {}.type
        val languageList: ArrayList<LanguageModel> = Gson().fromJson(gsonValue, listType)
        var languageValue: CharSequence? = null
        // The last matching code wins, and null is returned when no entry matches.
        languageList.forEach { language ->
            if (language.code == languageCode) {
                languageValue = ConfigUtil.getHtml(language.value.toString())
            }
        }
        return languageValue
    }
}
