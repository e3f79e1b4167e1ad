package com.brabero.vasantorsdk.repository.database

import android.content.Context
import com.brabero.vasantorsdk.repository.listener.VasantorCallback
import com.brabero.vasantorsdk.repository.model.TranslationModel
import com.brabero.vasantorsdk.repository.parser.TranslationParser
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmException
import java.util.ArrayList
import java.util.Locale

/**
 * Database that will store the translated keys and values
 */
internal object Vasantordb {

    /**
     * Initializing Realm by default configuration
     */
    fun configure(context: Context) {
        // Realm.init must run before the configuration is built or any instance is opened.
        Realm.init(context)

        // Initializing Realm by default configuration

        val config = RealmConfiguration.Builder()
            .name("vasantor.realm")
            .schemaVersion(0)
            .build()

        Realm.setDefaultConfiguration(config)
    }

    /**
     * this is save the Translated value to the Realm database
     */
    fun saveTranslation(translations: ArrayList<TranslationModel>, listener: VasantorCallback?) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            // insertOrUpdate replaces any row with the same key, since key is the primary key.
            // The realm stays open until the transaction's result is delivered, and onUpdated
            // fires only once the write is committed.
            realm.executeTransactionAsync({ bgRealm -> bgRealm.insertOrUpdate(translations) },
                {
                    realm?.close()
                    listener?.onUpdated()
                }, {
                    realm?.close()
                    listener?.onError(it.localizedMessage)
                })
        } catch (exception: RealmException) {
            exception.printStackTrace()
            realm?.close()
            listener?.onError(exception.localizedMessage)
        }
    }

    /**
     * this is get the translated value for the key and locale from the Realm
     */
    fun getTranslation(key: String, locale: Locale): CharSequence? {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            val translation =
                realm.where(TranslationModel::class.java).equalTo(TranslationModel.FIELD_KEY, key).findFirst()
            translation?.let {
                // The value is read here, before finally closes the realm and invalidates the
                // managed object.
                return TranslationParser.getLangValue(locale.language, translation.value)
            }

        } catch (ex: RealmException) {
            ex.printStackTrace()
        } finally {
            realm?.close()
        }
        // Null when no row has the key or the query threw.
        return null
    }

}
