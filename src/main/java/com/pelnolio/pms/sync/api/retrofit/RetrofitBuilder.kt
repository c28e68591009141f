/*
 * Creates Retrofit API interfaces that share one HTTP client and the app's Jackson mapper.
 */
package com.pelnolio.pms.sync.api.retrofit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object RetrofitBuilder {

    /**
     * Built on first use and shared by every endpoint, so all routes use one connection pool.
     */
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    // The endpoint must end with "/" (Retrofit's rule for base URLs).
    fun <T> createApiEndpoint(clazz: Class<T>, endpoint: String): T = Retrofit.Builder()
        .baseUrl(endpoint)
        .client(client)
        .addConverterFactory(JacksonConverterFactory.create(JsonSerializer.mapper))
        .build()
        .create(clazz)
}
