/*
 * Gson model describing one published version: its id, file path, version name and published time,
 * all held as nullable strings.
 */
package com.brabero.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class VersionInfoModel(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("filePath")
    val filePath: String? = null,
    @SerializedName("versionName")
    val versionName: String? = null,
    @SerializedName("publishedTime")
    val publishedTime: String? = null,
)
