/*
 * Gson model pairing a language code with its text; either may be null.
 */
package com.brabero.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class TranslationValue(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("value")
    var value: String? = null
)
