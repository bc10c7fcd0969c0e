// Stand-in for the Baidu map SDK's search result core (SDK not served).
package com.baidu.mapapi.search.core

open class SearchResult(val error: ERRORNO) {
    enum class ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }
}

class RouteLine(val distance: Int, val duration: Int)
