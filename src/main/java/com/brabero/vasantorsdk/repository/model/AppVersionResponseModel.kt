/*
 * Gson response holding versionInfo, which stays null when the JSON omits it.
 */
package com.brabero.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class AppVersionResponseModel(

    @SerializedName("versionInfo")
    val versionInfo: VersionInfoModel? = null

)
