package com.brabero.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

/**
 * This is the data class for Translation data that is responded by API
 */
data class TranslationData(

    @SerializedName("key")
    var key: String? = null,

    @SerializedName("translations")
    var translations: ArrayList<TranslationValue> = ArrayList()

)
