/*
 * Gson-mapped translations payload: a list of language strings and a list of per-key
 * TranslationData entries, both empty by default.
 */
package com.obnolin.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class TranslationsResponseModel(
    @SerializedName("languages") var languages: ArrayList<String> = ArrayList(),
    @SerializedName("translationData") var translationData: ArrayList<TranslationData> = ArrayList(),
)
