package com.brabero.vasantorsdk.repository.model

import java.io.Serializable

/**
 * This contains the language data that will used to translate key and value
 */
open class LanguageModel(
    var code: String? = null,
    var value: String? = null
) : Serializable {
    /**
     * Field name constants of the language data
     */
    companion object {
        /**
         * These strings must match the property names code and value exactly.
         */
        const val FIELD_CODE = "code"
        const val FIELD_VALUE = "value"
    }
}
