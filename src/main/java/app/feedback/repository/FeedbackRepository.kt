package app.feedback.repository

import app.feedback.repository.remote.FeedbackJZRemoteDataSource
import com.data.model.FeedbackRequest
import com.data.model.result.ApiResult

class FeedbackRepository(private val feedbackJZRemoteDataSource: FeedbackJZRemoteDataSource) {
    suspend fun feedback(request: FeedbackRequest): ApiResult<String> {
        val result = feedbackJZRemoteDataSource.feedback(request)
        if (result is ApiResult.Success) {
        }
        // The data source result is returned unchanged, whether it is a success or an error.
        return result
    }
}
