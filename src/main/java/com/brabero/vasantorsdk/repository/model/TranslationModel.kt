package com.brabero.vasantorsdk.repository.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

/**
 * This is the model class to store in Realm for language translationManager
 */
open class TranslationModel(

    @PrimaryKey
    @Index
    var key: String? = null,

    var value: String? = null

) : RealmObject() {

    /**
     * This is Realm fields name
     */
    companion object {
        /**
         * These must match the property names, because Realm queries such as equalTo take field
         * names as strings.
         */
        const val FIELD_KEY = "key"
        const val FIELD_VALUE = "value"
    }

}
