/*
 * Gson model that pairs one translation key with its list of TranslationValue entries, which is
 * empty by default.
 */
package com.obnolin.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class TranslationData(
        @SerializedName("key")
        var key: String? = null,

        @SerializedName("translations")
        var translations: ArrayList<TranslationValue> = ArrayList()
)
