/*
 * Gson envelope for API replies: a numeric code, a success flag, an optional message and an
 * untyped data payload.
 */
package com.brabero.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class BaseResponseModel(

    @SerializedName("code")
    val code: Int,

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("message")
    val messages: String? = null,

    @SerializedName("data")
    var data: Any? = null
)
