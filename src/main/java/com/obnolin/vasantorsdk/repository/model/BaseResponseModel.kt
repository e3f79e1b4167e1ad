/*
 * Gson envelope for API responses. It holds a code, a status flag, an optional message mapped to
 * messages, and an untyped data payload.
 */
package com.obnolin.vasantorsdk.repository.model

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
