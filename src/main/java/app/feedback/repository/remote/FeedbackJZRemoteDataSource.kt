/*
 * Sends a feedback request through the feedback API inside withIo and turns the response into an
 * ApiResult of a string.
 */
package app.feedback.repository.remote

import app.common.util.withIo
import app.network.api.ApiClient
import com.data.model.FeedbackRequest
import com.data.model.result.ApiResult
import java.io.IOException

class FeedbackJZRemoteDataSource {
    suspend fun feedback(request: FeedbackRequest): ApiResult<String> {
        return withIo { requestFeedback(request) }
    }

    private suspend fun requestFeedback(request: FeedbackRequest): ApiResult<String> {
        val response = ApiClient(1).createFeedbackApi().feedback(request)
        // Only code 200 counts as success and wraps the response data; any other code becomes an
        // Error holding an IOException with the response message.
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }
}
