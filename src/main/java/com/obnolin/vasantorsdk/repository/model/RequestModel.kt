/*
 * Gson request body that carries client credentials, an application id, a platform defaulting to
 * "Android", a secret key and a production flag. Each property is serialized under the snake_case
 * JSON key in its annotation.
 */
package com.obnolin.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class RequestModel(
        @SerializedName("client_id")
        var clientId: String = "",

        @SerializedName("client_secret")
        var clientSecret: String = "",

        @SerializedName("application_id")
        var applicationId: String = "",

        @SerializedName("platform")
        var platform: String = "Android",

        @SerializedName("secrect_key")
        var secrectKey: String = "",

        @SerializedName("production")
        var production: Boolean = false
)
