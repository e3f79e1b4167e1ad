/*
 * Gson-mapped pair of a language code and its translated text, both nullable.
 */
package com.obnolin.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class TranslationValue(
    @SerializedName("code") var code: String? = null,
    @SerializedName("value") var value: String? = null
)
