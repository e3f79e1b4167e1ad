/*
 * Realm row that Vasantordb stores and queries by key. Because key is the primary key,
 * insertOrUpdate replaces an existing row, and value is the text TranslationParser reads.
 */
package com.obnolin.vasantorsdk.repository.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

open class TranslationModel(@PrimaryKey @Index var key: String? = null, var value: String? = null) : RealmObject() {
    companion object {
        const val FIELD_KEY = "key"
        const val FIELD_VALUE = "value"
    }
}
