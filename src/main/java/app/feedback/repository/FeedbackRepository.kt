/*
 * Passes each feedback request straight to the remote data source and returns its ApiResult
 * unchanged, with no caching or mapping.
 */
package app.feedback.repository

import app.feedback.repository.remote.FeedbackJZRemoteDataSource
import com.data.model.FeedbackRequest
import com.data.model.result.ApiResult

class FeedbackRepository(private val feedbackJZRemoteDataSource: FeedbackJZRemoteDataSource) {
    suspend fun feedback(request: FeedbackRequest): ApiResult<String> {
        return feedbackJZRemoteDataSource.feedback(request)
    }
}
