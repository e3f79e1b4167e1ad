/*
 * Each call builds a new Retrofit, so a vasantor.baseUrl set before the call is used; Gson
 * converts the request and response bodies.
 */
package com.obnolin.vasantorsdk.repository.network

import com.obnolin.vasantorsdk.BuildConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * The system property vasantor.baseUrl, when set, replaces BuildConfig.BASE_URL.
     */
    fun getClient(): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("vasantor.baseUrl") ?: BuildConfig.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
