/*
 * Declares the HTTP calls as a Retrofit interface; Retrofit builds the implementation, and each
 * method returns an unsent Call that the route classes or SyncApi enqueue. Every module repeats
 * one pattern: POST to create, GET for the list, two GETs by id, PUT, DELETE, and sometimes POST
 * actions on {id}. Paths are relative, so Retrofit resolves them against its base URL. The
 * Authorization value is passed on each call, so nothing here holds state.
 */
package com.pelnolio.pms.sync.api.pms.api.routes

import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.LookupFieldsValue
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.User
import com.pelnolio.pms.sync.models.Version
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The back end's REST routes. A module's list answers one page (page_size, skip) of the records
 * changed since updated_since, as a BatchContent.
 */
interface Routes {

    /**
     * Form-encoded, so email and password go in the request body as fields rather than in the URL;
     * no Authorization header is sent.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String, @Field("password") password: String): Call<User>

    /**
     * Needs no credentials and answers with a single Version object.
     */
    @GET("version")
    fun getVersion(): Call<Version>

    // Any module's list, read by the caller with the module's class
    @GET("{name}")
    fun getBatch(@Header("Authorization") credentials: String, @Path("name") name: String, @QueryMap params: MutableMap<String, String>): Call<ResponseBody>

    /**
     * eavColumnId fills the path, so 15 gives lookup_fields/15; SyncApi adds subproject_id and
     * project_id through params.
     */
    @GET("lookup_fields/{eavColumnId}")
    fun getLookupFieldsValue(@Header("Authorization") credentials: String, @Path("eavColumnId") eavColumnId: Int, @QueryMap params: MutableMap<String, String>): Call<LookupFieldsValue>

    /**
     * SyncApi uses this with a uuid parameter to find one picture, and the answer still comes
     * wrapped as BatchContent.
     */
    @GET("pictures")
    fun getPictures(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<Picture>>

    /**
     * The multipart body has two parts. file is a MultipartBody.Part that already carries its own
     * name and filename, and comment is a named text part. type is the module's resource name,
     * such as scopes, and id is the record's id.
     */
    @Multipart
    @POST("{type}/{id}/pictures")
    fun uploadPhoto(@Header("Authorization") credentials: String, @Path("type") type: String, @Path("id") imageableId: Int, @Part file: MultipartBody.Part, @Part("comment") comment: RequestBody, @QueryMap params: MutableMap<String, String>): Call<Picture>

    /**
     * Same form as uploadPhoto, but under the signatures path of the record.
     */
    @Multipart
    @POST("{type}/{id}/signatures")
    fun uploadSignature(@Header("Authorization") credentials: String, @Path("type") type: String, @Path("id") imageableId: Int, @Part file: MultipartBody.Part, @Part("comment") comment: RequestBody, @QueryMap params: MutableMap<String, String>): Call<Picture>

    /**
     * A form-encoded PUT that changes only the comment. The picture is addressed by uuid rather
     * than through its record, and PictureRoute.updatePictureComment is the caller.
     */
    @FormUrlEncoded
    @PUT("pictures/{uuid}/comment")
    fun updatePictureComment(@Header("Authorization") credentials: String, @Path("uuid") uuid: String, @Field("comment") comment: String, @QueryMap params: MutableMap<String, String>): Call<Picture>

    // requests
    @POST("requests")
    fun createRequest(@Header("Authorization") credentials: String, @Body item: Request, @QueryMap params: MutableMap<String, String>): Call<Request>

    /**
     * For the request list, each params entry becomes one query parameter, and the answer is
     * decoded into BatchContent<Request>.
     */
    @GET("requests")
    fun getRequests(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<Request>>

    /**
     * This overload has no query map, so the URL carries only the id, e.g. requests/8.
     */
    @GET("requests/{id}")
    fun getRequest(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<Request>

    /**
     * Same URL as the overload above, with params appended as the query string.
     */
    @GET("requests/{id}")
    fun getRequest(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Request>

    /**
     * item is serialized as the body by Retrofit's converter; the path id, not a field of item,
     * decides which record the server replaces.
     */
    @PUT("requests/{id}")
    fun updateRequest(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: Request, @QueryMap params: MutableMap<String, String>): Call<Request>

    /**
     * A DELETE carries no body, so the id and params are all the server receives.
     */
    @DELETE("requests/{id}")
    fun destroyRequest(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Request>

    /**
     * An action rather than an edit: a POST without a body to requests/{id}/confirm.
     */
    @POST("requests/{id}/confirm")
    fun confirmRequest(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Request>

    // scopes
    @POST("scopes")
    fun createScope(@Header("Authorization") credentials: String, @Body item: Scope, @QueryMap params: MutableMap<String, String>): Call<Scope>

    /**
     * Backs ScopeRoutes.fetchCall, whose query has passed through buildFilterParams.
     */
    @GET("scopes")
    fun getScopes(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<Scope>>

    /**
     * Backs ScopeRoutes.getCall(id), the one scope call that sends no query parameters.
     */
    @GET("scopes/{id}")
    fun getScope(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<Scope>

    /**
     * Backs the getCall overload that takes a query; both overloads share scopes/{id}.
     */
    @GET("scopes/{id}")
    fun getScope(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Scope>

    /**
     * ScopeRoutes.updateCall passes its id argument here and defaultParams as the query.
     */
    @PUT("scopes/{id}")
    fun updateScope(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: Scope, @QueryMap params: MutableMap<String, String>): Call<Scope>

    /**
     * Reached through RemovableRoute.remove, which enqueues ScopeRoutes.removeCall with item.id.
     */
    @DELETE("scopes/{id}")
    fun destroyScope(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Scope>

    // estimate_services
    @POST("estimate_services")
    fun createEstimateService(@Header("Authorization") credentials: String, @Body item: EstimateService, @QueryMap params: MutableMap<String, String>): Call<EstimateService>

    /**
     * Backs EstimateServiceRoutes.fetchCall. getBatch called with the name estimate_services
     * requests the same URL but leaves decoding to its caller.
     */
    @GET("estimate_services")
    fun getEstimateServices(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<EstimateService>>

    /**
     * id fills the path, so id 12 requests estimate_services/12.
     */
    @GET("estimate_services/{id}")
    fun getEstimateService(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<EstimateService>

    /**
     * Same URL plus the filters built by buildFilterParams.
     */
    @GET("estimate_services/{id}")
    fun getEstimateService(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<EstimateService>

    /**
     * The body is the full record, and the path id comes from the updateCall argument.
     */
    @PUT("estimate_services/{id}")
    fun updateEstimateService(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: EstimateService, @QueryMap params: MutableMap<String, String>): Call<EstimateService>

    /**
     * The answer type is EstimateService, matching the Call<T> that removeCall must return.
     */
    @DELETE("estimate_services/{id}")
    fun destroyEstimateService(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<EstimateService>

    // progresses
    @POST("progresses")
    fun createProgress(@Header("Authorization") credentials: String, @Body item: Progress, @QueryMap params: MutableMap<String, String>): Call<Progress>

    /**
     * Backs ProgressRoutes.fetchCall; paging keys such as page_size and skip travel inside params
     * like any filter.
     */
    @GET("progresses")
    fun getProgresses(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<Progress>>

    /**
     * With no query map, this is progresses/{id} with just the Authorization header.
     */
    @GET("progresses/{id}")
    fun getProgress(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<Progress>

    /**
     * The query-carrying twin of the call above.
     */
    @GET("progresses/{id}")
    fun getProgress(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Progress>

    /**
     * ProgressRoutes.updateCall supplies the id, the body and defaultParams.
     */
    @PUT("progresses/{id}")
    fun updateProgress(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: Progress, @QueryMap params: MutableMap<String, String>): Call<Progress>

    /**
     * Enqueued by RemovableRoute.remove through ProgressRoutes.removeCall.
     */
    @DELETE("progresses/{id}")
    fun destroyProgress(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Progress>

    /**
     * ProgressRoutes.cancel posts here with no body, just the id and params.
     */
    @POST("progresses/{id}/cancel")
    fun cancelProgress(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Progress>

    // progress_services
    @POST("progress_services")
    fun createProgressService(@Header("Authorization") credentials: String, @Body item: ProgressService, @QueryMap params: MutableMap<String, String>): Call<ProgressService>

    /**
     * Backs ProgressServiceRoutes.fetchCall; the answer is decoded as
     * BatchContent<ProgressService>.
     */
    @GET("progress_services")
    fun getProgressServices(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<ProgressService>>

    /**
     * Path only, e.g. progress_services/6 for id 6.
     */
    @GET("progress_services/{id}")
    fun getProgressService(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<ProgressService>

    /**
     * Same path with params appended.
     */
    @GET("progress_services/{id}")
    fun getProgressService(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressService>

    /**
     * Sends the serialized record as the body for the record at the path id.
     */
    @PUT("progress_services/{id}")
    fun updateProgressService(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: ProgressService, @QueryMap params: MutableMap<String, String>): Call<ProgressService>

    /**
     * Deletes by id; ProgressServiceRoutes.removeCall passes item.id.
     */
    @DELETE("progress_services/{id}")
    fun destroyProgressService(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressService>

    /**
     * An action endpoint called by ProgressServiceRoutes.cancel, with no body.
     */
    @POST("progress_services/{id}/cancel")
    fun cancelProgressService(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressService>

    /**
     * Called by ProgressServiceRoutes.done; like cancel, it sends no body and answers with a
     * ProgressService.
     */
    @POST("progress_services/{id}/done")
    fun doneProgressService(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressService>

    // progress_histories
    @POST("progress_histories")
    fun createProgressHistory(@Header("Authorization") credentials: String, @Body item: ProgressHistory, @QueryMap params: MutableMap<String, String>): Call<ProgressHistory>

    /**
     * Backs ProgressHistoryRoutes.fetchCall, which runs the caller's query through
     * buildFilterParams first.
     */
    @GET("progress_histories")
    fun getProgressHistories(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<ProgressHistory>>

    /**
     * Path only, e.g. progress_histories/3 for id 3.
     */
    @GET("progress_histories/{id}")
    fun getProgressHistory(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<ProgressHistory>

    /**
     * Same path with the filter params as query string.
     */
    @GET("progress_histories/{id}")
    fun getProgressHistory(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressHistory>

    /**
     * ProgressHistoryRoutes.updateCall fills id, body and defaultParams.
     */
    @PUT("progress_histories/{id}")
    fun updateProgressHistory(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: ProgressHistory, @QueryMap params: MutableMap<String, String>): Call<ProgressHistory>

    /**
     * Reached through RemovableRoute.remove, since ProgressHistoryRoutes is a RemovableRoute.
     */
    @DELETE("progress_histories/{id}")
    fun destroyProgressHistory(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressHistory>

    // progress_service_histories
    @POST("progress_service_histories")
    fun createProgressServiceHistory(@Header("Authorization") credentials: String, @Body item: ProgressServiceHistory, @QueryMap params: MutableMap<String, String>): Call<ProgressServiceHistory>

    /**
     * Backs ProgressServiceHistoryRoutes.fetchCall and returns one BatchContent per call.
     */
    @GET("progress_service_histories")
    fun getProgressServiceHistories(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<ProgressServiceHistory>>

    /**
     * No query parameters, only the id in the path.
     */
    @GET("progress_service_histories/{id}")
    fun getProgressServiceHistory(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<ProgressServiceHistory>

    /**
     * Adds params to the same progress_service_histories/{id} URL.
     */
    @GET("progress_service_histories/{id}")
    fun getProgressServiceHistory(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressServiceHistory>

    /**
     * The whole record goes as the body, and the path id picks its target.
     */
    @PUT("progress_service_histories/{id}")
    fun updateProgressServiceHistory(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: ProgressServiceHistory, @QueryMap params: MutableMap<String, String>): Call<ProgressServiceHistory>

    /**
     * Used by ProgressServiceHistoryRoutes.removeCall with item.id and defaultParams.
     */
    @DELETE("progress_service_histories/{id}")
    fun destroyProgressServiceHistory(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<ProgressServiceHistory>

    // inspections
    @POST("inspections")
    fun createInspect(@Header("Authorization") credentials: String, @Body item: Inspect, @QueryMap params: MutableMap<String, String>): Call<Inspect>

    /**
     * Backs InspectRoutes.fetchCall; every entry of params becomes one query parameter.
     */
    @GET("inspections")
    fun getInspects(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<Inspect>>

    /**
     * Path only, e.g. inspections/5 for id 5.
     */
    @GET("inspections/{id}")
    fun getInspect(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<Inspect>

    /**
     * Same URL with params appended.
     */
    @GET("inspections/{id}")
    fun getInspect(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Inspect>

    /**
     * InspectRoutes.updateCall supplies id, body and defaultParams.
     */
    @PUT("inspections/{id}")
    fun updateInspect(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: Inspect, @QueryMap params: MutableMap<String, String>): Call<Inspect>

    /**
     * Deletion through InspectRoutes.removeCall, addressed by item.id.
     */
    @DELETE("inspections/{id}")
    fun destroyInspect(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Inspect>

    /**
     * InspectRoutes.approve posts here with no body.
     */
    @POST("inspections/{id}/approve")
    fun approveInspect(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Inspect>

    /**
     * InspectRoutes.reject posts here with no body; the answer is an Inspect, as with approve.
     */
    @POST("inspections/{id}/reject")
    fun rejectInspect(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Inspect>

    // datasheets
    @POST("datasheets")
    fun createDatasheet(@Header("Authorization") credentials: String, @Body item: Datasheet, @QueryMap params: MutableMap<String, String>): Call<Datasheet>

    /**
     * Backs DatasheetRoutes.fetchCall; params arrive already built by buildFilterParams.
     */
    @GET("datasheets")
    fun getDatasheets(@Header("Authorization") credentials: String, @QueryMap params: MutableMap<String, String>): Call<BatchContent<Datasheet>>

    /**
     * Path only, e.g. datasheets/7 for id 7.
     */
    @GET("datasheets/{id}")
    fun getDatasheet(@Header("Authorization") credentials: String, @Path("id") id: Int): Call<Datasheet>

    /**
     * Same path with the filter params as query string.
     */
    @GET("datasheets/{id}")
    fun getDatasheet(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Datasheet>

    /**
     * DatasheetRoutes.updateCall puts its id argument in the path and the record in the body.
     */
    @PUT("datasheets/{id}")
    fun updateDatasheet(@Header("Authorization") credentials: String, @Path("id") id: Int, @Body item: Datasheet, @QueryMap params: MutableMap<String, String>): Call<Datasheet>

    /**
     * Reached through RemovableRoute.remove via DatasheetRoutes.removeCall with item.id.
     */
    @DELETE("datasheets/{id}")
    fun destroyDatasheet(@Header("Authorization") credentials: String, @Path("id") id: Int, @QueryMap params: MutableMap<String, String>): Call<Datasheet>
}
