/*
 * Declares the Retrofit feedback and agreement endpoints, which share a code-data-message
 * response. Each ApiClient builds its own Retrofit with a Gson converter.
 */
package app.network.api

import com.data.model.FeedbackRequest
import common.network.repository.AgreementItem
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class BaseResponse<T>(val code: Int, val data: T, val message: String?)

interface FeedbackApi {
    @POST("api/feedback")
    suspend fun feedback(@Body request: FeedbackRequest): BaseResponse<String>
}

interface AgreementApi {
    @GET("api/agreements")
    suspend fun agreements(@Query("type") type: Int): BaseResponse<List<AgreementItem?>?>
}

class ApiClient(val type: Int) {
    /**
     * The base URL comes from the app.api.base system property or a fixed local default; Retrofit
     * rejects a base URL that does not end in a slash.
     */
    private val retrofit = Retrofit.Builder().baseUrl(System.getProperty("app.api.base", "http://127.0.0.1:8765/")!!)
        .addConverterFactory(GsonConverterFactory.create()).build()

    fun createFeedbackApi(): FeedbackApi = retrofit.create(FeedbackApi::class.java)
    fun createAgreementApi(): AgreementApi = retrofit.create(AgreementApi::class.java)
}
