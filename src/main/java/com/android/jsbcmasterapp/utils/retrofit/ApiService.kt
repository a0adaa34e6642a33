/*
 * Declares the Retrofit endpoints the app calls. Most of them take the whole or relative address
 * through @Url, so the caller chooses the path. Most return the raw response text as a String
 * through Call, which needs a scalars converter on the Retrofit instance. The authenticated
 * variants pass the Authorization header value from the caller.
 */
package com.android.jsbcmasterapp.utils.retrofit

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    @POST
    fun postJsonCall(@Url path: String, @Body requestBody: RequestBody, @Header("Authorization") token: String): Call<String>


    @FormUrlEncoded
    @POST
    fun postCall(@Url path: String, @FieldMap map: Map<String, String>, @Header("Authorization") token: String): Call<String>

    @GET
    fun getCall(@Url path: String, @Header("Authorization") token: String): Call<String>

    /**
     * This overload sends no Authorization header, and its map entries are added to the URL as
     * query parameters.
     */
    @GET
    fun getCall(@Url path: String, @QueryMap map: Map<String,String>): Call<String>

    @Multipart
    @POST
    fun upload(@Url path: String, @Part photo: MultipartBody.Part, @Header("Authorization") token: String): Call<String>

    @Multipart
    @POST
    fun upload(@Url path: String,
               @QueryMap map: Map<String, String>, @Part photo: MultipartBody.Part): Call<String>

    /**
     * This is the only endpoint with a fixed path, which is resolved against the Retrofit base
     * URL. Its type, page and pageSize values are sent as form fields.
     */
    @FormUrlEncoded
    @POST("allEvent.do")
    fun allEvent(@Field("type") type: Int, @Field("page") page: Int, @Field("pageSize") pageSize: Int): Call<String>

    @GET @Streaming
    fun downloadFile(@Url url: String): Call<ResponseBody>

    @GET
    fun getCallObservable(@Url path: String): Observable<String>

}
