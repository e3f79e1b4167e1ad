package com.brabero.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

/**
 *  This is the data class for the keys and values that is required for API
 */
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
