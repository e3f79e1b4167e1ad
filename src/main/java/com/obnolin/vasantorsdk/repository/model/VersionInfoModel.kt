/*
 * Gson-mapped version record with an id, file path, version name and published time, all nullable
 * strings that stay null when the key is absent.
 */
package com.obnolin.vasantorsdk.repository.model

import com.google.gson.annotations.SerializedName

data class VersionInfoModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("filePath") val filePath: String? = null,
    @SerializedName("versionName") val versionName: String? = null,
    @SerializedName("publishedTime") val publishedTime: String? = null
)
