/*
 * Keeps picked suggestions, most recent first, as a JSON array string under "search_history" in
 * "app_prefs". addHistory reads the list through getHistory and writes all of it back.
 */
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
        val array = JSONArray()
        (listOf(entry) + getHistory().filterNot { it.key == entry.key && it.address == entry.address }).forEach {
            // JSONObject.put with a null value removes the name, so an entry without pt is stored
            // without lat and lng, which getHistory checks for.
            array.put(JSONObject().put("key", it.key).put("address", it.address).put("city", it.city)
                .put("lat", it.pt?.latitude).put("lng", it.pt?.longitude))
        }
        sp.edit().putString("search_history", array.toString()).apply()
    }

    fun getHistory(): List<SuggestionInfo> {
        // With no stored string the array is empty, giving an empty list; absent text fields read
        // back as empty strings through optString.
        val array = JSONArray(sp.getString("search_history", null) ?: "[]")
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            SuggestionInfo().apply {
                key = item.optString("key"); address = item.optString("address"); city = item.optString("city")
                if (item.has("lat")) pt = LatLng(item.getDouble("lat"), item.getDouble("lng"))
            }
        }
    }
}
