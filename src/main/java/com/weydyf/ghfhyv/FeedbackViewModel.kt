/*
 * Submits feedback through the repository on viewModelScope and publishes one string per
 * submission. On success that is the response data; on error it is the exception's message, or its
 * toString when the message is null.
 */
package com.weydyf.ghfhyv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.repository.FeedbackRepository
import com.data.model.FeedbackRequest
import com.data.model.result.ApiResult
import kotlinx.coroutines.launch

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {
    private val result = MutableLiveData<String>()

    fun feedbackResult(): LiveData<String> = result

    fun submitFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            val r = try {
                repository.feedback(request)
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            // postValue hands the value to the main thread; if several arrive before it runs,
            // observers see only the last.
            result.postValue(when (r) {
                is ApiResult.Success -> r.data
                is ApiResult.Error -> r.exception.message ?: r.exception.toString()
            })
        }
    }
}
