/*
 * Success carries data and Error an exception; Nothing lets Error fit any ApiResult<T>.
 */
package com.data.model.result

sealed class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()
    class Error(val exception: Exception) : ApiResult<Nothing>()
}
