package app.map.ui.navigation.history

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.SuggestionInfo
import com.lannovia.jjllss.MapApp
import org.json.JSONArray
import org.json.JSONObject

object SearchHistory {
    private val sp get() = MapApp.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun addHistory(entry: SuggestionInfo) {
        val a = JSONArray()
        (listOf(entry) + getHistory().filterNot { it.key == entry.key && it.address == entry.address }).forEach {
            a.put(JSONObject().put("key", it.key).put("address", it.address).put("city", it.city)
                .put("lat", it.pt?.latitude).put("lng", it.pt?.longitude))
        }
        sp.edit().putString("search_history", a.toString()).apply()
    }

    fun getHistory(): List<SuggestionInfo> {
        val a = JSONArray(sp.getString("search_history", null) ?: "[]")
        return (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            SuggestionInfo().apply {
                key = o.optString("key"); address = o.optString("address"); city = o.optString("city")
                if (o.has("lat")) pt = LatLng(o.getDouble("lat"), o.getDouble("lng"))
            }
        }
    }
}
