// Stand-in for the Baidu map SDK's suggestion result (SDK not served); Java so that pt is a platform type as the callers use it.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class SuggestionResult {
    public List<SuggestionInfo> allSuggestions;

    public SuggestionResult(List<SuggestionInfo> l) { allSuggestions = l; }

    public static class SuggestionInfo {
        public String key = "", address = "", city = "";
        public LatLng pt;
    }
}
