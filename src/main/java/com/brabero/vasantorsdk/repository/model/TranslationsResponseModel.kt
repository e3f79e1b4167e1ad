/*
 * Gson model of a translations payload: a list of language names plus per-key translation data,
 * both declared with empty-list defaults.
 */
package com.brabero.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class TranslationsResponseModel(
    @SerializedName("languages")
    var languages: ArrayList<String> = ArrayList(),
    @SerializedName("translationData")
    var translationData: ArrayList<TranslationData> = ArrayList()
)
