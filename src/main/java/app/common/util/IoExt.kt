/*
 * Runs the block on Dispatchers.IO, then resumes the caller in its own context with the block's
 * result.
 */
package app.common.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> withIo(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)
