/*
 * Stores translation rows in a local Realm database and reads one localized string back. configure
 * must run first, because it initializes Realm and sets the default configuration that both other
 * methods open with Realm.getDefaultInstance. saveTranslation writes asynchronously and reports
 * through the optional VasantorCallback. getTranslation reads synchronously on the calling thread
 * and returns null when there is no match or a RealmException occurs.
 */
package com.obnolin.vasantorsdk.repository.database

import android.content.Context
import com.obnolin.vasantorsdk.repository.listener.VasantorCallback
import com.obnolin.vasantorsdk.repository.model.TranslationModel
import com.obnolin.vasantorsdk.repository.parser.TranslationParser
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmException
import java.util.Locale

object Vasantordb {
    fun configure(context: Context) {
        Realm.init(context)
        val config = RealmConfiguration.Builder()
            .name("vasantor.realm")
            .schemaVersion(0)
            .build()
        // Every later getDefaultInstance call opens the "vasantor.realm" file at schema version 0.
        Realm.setDefaultConfiguration(config)
    }

    // Insert data
    fun saveTranslation(translations: ArrayList<TranslationModel>, listener: VasantorCallback?) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            // Runs on a background thread; rows whose key already exists are overwritten, and
            // failures reach onError. The realm is closed once the result is delivered, and
            // onUpdated comes only after the write is committed.
            realm.executeTransactionAsync({ r: Realm ->
                r.insertOrUpdate(
                    translations
                )
            }, {
                // Both callbacks close the realm opened above before they notify the listener.
                realm?.close()
                listener?.onUpdated()
            }, { error: Throwable ->
                realm?.close()
                listener?.onError(
                    error.localizedMessage
                )
            })
        } catch (e: RealmException) {
            e.printStackTrace()
            realm?.close()
            listener?.onError(e.localizedMessage)
        }
    }

    fun getTranslation(key: String, locale: Locale): CharSequence? {
        var realm: Realm? = null
        var languageValue: CharSequence? = null
        try {
            realm = Realm.getDefaultInstance()
            val translation = realm.where(TranslationModel::class.java)
                .equalTo(TranslationModel.FIELD_KEY, key).findFirst()
            if (translation != null) {
                // The stored value holds text for the key, and the parser is given only the
                // language code, for example "en" for Locale.US.
                languageValue = TranslationParser.getLangValue(locale.language, translation.value)
            }
        } catch (ex: RealmException) {
            ex.printStackTrace()
        } finally {
            // The realm is closed in finally so the instance is released on a hit, a miss or an
            // exception.
            realm?.close()
        }
        return languageValue
    }
}
