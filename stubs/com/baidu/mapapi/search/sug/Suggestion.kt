// Stand-in for the Baidu map SDK's place suggestion search (SDK not served; its place servers can't be reached): filters places.json by keyword and city.
package com.baidu.mapapi.search.sug

import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.model.LatLng
import org.json.JSONArray

typealias SuggestionInfo = SuggestionResult.SuggestionInfo

interface OnGetSuggestionResultListener {
    fun onGetSuggestionResult(result: SuggestionResult?)
}

class SuggestionSearchOption {
    internal var k = ""
    internal var c = ""
    fun keyword(s: String) = apply { k = s.trim() }
    fun city(s: String) = apply { c = s.removeSuffix("市") }
}

class SuggestionSearch private constructor() {
    private var l: OnGetSuggestionResultListener? = null

    fun setOnGetSuggestionResultListener(l: OnGetSuggestionResultListener) { this.l = l }

    /**
     * Unlike the SDK's server query, an empty keyword matches nothing, key or address match
     * ignoring case, and a trailing 市 is dropped from both cities before they are compared.
     */
    fun requestSuggestion(o: SuggestionSearchOption): Boolean {
        val a = JSONArray(SuggestionSearch::class.java.classLoader!!.getResourceAsStream("places.json").reader().use { it.readText() })
        val m = (0 until a.length()).map { a.getJSONObject(it) }.mapNotNullTo(ArrayList()) { j ->
            SuggestionInfo().apply {
                key = j.getString("key"); address = j.optString("address"); city = j.getString("city")
                if (j.has("lat")) pt = LatLng(j.getDouble("lat"), j.getDouble("lng"))
            }.takeIf {
                o.k.isNotEmpty() && (it.key.contains(o.k, true) || it.address.contains(o.k, true)) &&
                    (o.c.isEmpty() || it.city.removeSuffix("市") == o.c)
            }
        }
        return Handler(Looper.getMainLooper()).post { l?.onGetSuggestionResult(SuggestionResult(m.ifEmpty { null })) }
    }

    fun destroy() { l = null }

    companion object {
        @JvmStatic fun newInstance() = SuggestionSearch()
    }
}
