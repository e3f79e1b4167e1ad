/*
 * Retrofit endpoints: one fetches a translations document from a caller-given URL, the other posts
 * a request model to the live app info path.
 */
package com.brabero.vasantorsdk.repository.network

import com.brabero.vasantorsdk.repository.model.BaseResponseModel
import com.brabero.vasantorsdk.repository.model.RequestModel
import com.brabero.vasantorsdk.repository.model.TranslationsResponseModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInterface {

    @GET
    fun getTranslations(@Url jsonUrl: String): Call<TranslationsResponseModel>?

    @POST("translation/getLiveAppInfo")
    fun getLiveAppInfo(@Body requestModel: RequestModel): Call<BaseResponseModel>?

}
