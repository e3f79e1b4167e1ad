/*
 * Retrofit service with two calls: a POST of a RequestModel to a fixed relative path, and a GET
 * whose JSON body Gson reads as TranslationsResponseModel.
 */
package com.obnolin.vasantorsdk.repository.network

import com.obnolin.vasantorsdk.repository.model.BaseResponseModel
import com.obnolin.vasantorsdk.repository.model.RequestModel
import com.obnolin.vasantorsdk.repository.model.TranslationsResponseModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInterface {

    @POST("translation/getLiveAppInfo")
    fun getLiveAppInfo(@Body requestModel: RequestModel): Call<BaseResponseModel>?

    @GET()
    fun getTranslations(@Url jsonUrl: String): Call<TranslationsResponseModel>?
}
