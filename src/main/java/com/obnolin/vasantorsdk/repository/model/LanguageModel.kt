/*
 * Serializable pair of a language code and its value. FIELD_CODE and FIELD_VALUE hold these
 * property names as strings.
 */
package com.obnolin.vasantorsdk.repository.model

import java.io.Serializable

open class LanguageModel(var code: String? = null, var value: String? = null) : Serializable {
    companion object {
        const val FIELD_CODE = "code"
        const val FIELD_VALUE = "value"
    }
}
