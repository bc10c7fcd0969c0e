/*
 * Lets the user pick a start and an end point from keyword suggestions, plan a car, bike or
 * walking route between them, and then launch turn-by-turn navigation. Text typed in the search
 * box goes to SuggestionSearch, and onGetSuggestionResult fills the adapter. A tapped suggestion
 * is written into the start or end fields, as searchTarget says, and showNavigationPanel then
 * dispatches on navMode. Car plans go through the navigation SDK's route plan manager, which
 * reports back to routeHandler. Bike and walk plans rebuild mapView, initialise the matching
 * engine and fire two requests: a RoutePlanSearch query whose result fills the first tab, and a
 * helper plan that is drawn on mapView. navMode and the start, end and current coordinates are
 * shared by every panel, the swap button, onResume and startNavigation, and initView must run
 * before onDestroy.
 */
package app.map.ui.navigation

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapLanguage
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.IntegralRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.baidu.mapapi.walknavi.WalkNavigateHelper
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo
import com.baidu.navisdk.adapter.BNRoutePlanNode
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem
import com.baidu.platform.comapi.wnplatform.option.EngineOptions
import com.lxzj.map.mfqjdt.R
import com.navi.app.ui.BikeNavActivity
import com.navi.app.ui.WalkNavActivity
import com.navi.app.ui.model.NaviEngineType

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import app.common.util.Prefs
import common.core.utils.StatusBarUtil
import app.common.util.ViewClicks
import app.common.util.toast
import app.core.ext.hideKeyboard
import app.core.ext.post
import app.core.ext.runWith
import app.core.ext.showKeyboard
import app.core.ext.showMap
import app.map.ui.base.BaseFragment
import app.map.ui.navigation.adapter.SuggestionAdapter
import app.map.ui.navigation.history.SearchHistory

class NavigationMapFragment : BaseFragment(), OnGetSuggestionResultListener,
    OnGetRoutePlanResultListener {
    /**
     * Created in initView with this fragment as its listener, so every keyword request made by the
     * search box comes back through onGetSuggestionResult.
     */
    private var suggestionSearch: SuggestionSearch? = null
    /**
     * Route tabs from the latest car plan, filled only by updateRouteTabs and null until the first
     * car plan reports back. Indexes 0 to 2 line up with the views in_map_route_0 to
     * in_map_route_2, and selectRouteTab(2) reads its size.
     */
    private var routePlanItems: ArrayList<BNRoutePlanItem>? = null
    private var suggestAdapter: SuggestionAdapter? = null
    /**
     * Start and end coordinates are compared with exact equality against currentLat/currentLng to
     * decide whether a box shows the label 我的位置 instead of the stored address, so only a point
     * copied from the current location matches.
     */
    private var startLat = 0.0
    private var startLng = 0.0
    private var endLat = 0.0
    private var endLng = 0.0
    /**
     * Taken from the "currentLocation" argument in initView and left at 0.0 when that argument is
     * absent. It also centres each newly built bike or walk map.
     */
    private var currentLat = 0.0
    private var currentLng = 0.0
    /**
     * Limits every suggestion request to this city. initView replaces it with the "city" argument
     * unless that argument is missing or empty.
     */
    private var city = "北京"
    /**
     * Address text of the current location. It becomes the initial start address and is prefilled
     * in the search box whenever the edited point equals the current location.
     */
    private var addrStr = ""

    /**
     * Set from the address of the chosen suggestion. planRoute uses these as node name and
     * description, and the panels show them as labels.
     */
    private var startAddress = ""
    private var endAddress = ""

    /**
     * Both bitmaps are built once with the fragment and reused for the markers on every MapView
     * that initWalkNavMap or initBikeNavMap creates.
     */
    private val startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_marker)
    private val endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_end_marker)

    /**
     * 地图模式：-1=未开始，1=汽车，2=自行车，3=步行
     */
    private var navMode = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_navigation_map
    }

    /**
     * 1 起点，2 终点
     */
    private var searchTarget = 2

    /**
     * 当前地图引擎类型
     */
    private var engineType = NaviEngineType.NONE
    /**
     * Holds the delayed bike and walk activity launches posted by startNavigation, so that
     * onDestroy can cancel them all with a single call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Passed as the request code of every car routePlan call.
     */
    private val routePlanCode: Int = 1
    /**
     * Null until the first bike or walk map is built. Car mode never assigns it, so the lifecycle
     * forwarding is a no-op until then.
     */
    private var mapView: MapView? = null
    private var routePlanSearch: RoutePlanSearch? = null

    /**
     * 路线加载完成后是否提示
     */
    private var replanNeeded = true
    /**
     * Receives the car route plan manager's messages, because planRoute passes this handler to
     * routePlan. Being bound to the main looper, it may touch views directly.
     */
    private val routeHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A result that arrives after the view is gone is dropped.
            if (view == null) return
            // what 1000 clears all three tab selections. what 1002 rebuilds the tabs from the plan
            // info and shows the loading toast only once per replanNeeded. For example, choosing
            // drive sets the flag, the first 1002 toasts and clears it, and a later replan caused
            // by a swap reloads the tabs silently. Any other code is ignored.
            when (msg.what) {
                1000 -> {
                    requireView().findViewById<View>(R.id.in_map_route_0).isSelected = false
                    requireView().findViewById<View>(R.id.in_map_route_1).isSelected = false
                    requireView().findViewById<View>(R.id.in_map_route_2).isSelected = false
                }
                1002 -> {
                    updateRouteTabs()
                    if (replanNeeded) {
                        replanNeeded = false
                        toast("路线加载中")
                    }
                }
            }

        }
    }

    /**
     * The route result manager, both searches and the latest MapView are released here, and a
     * pending bike or walk launch is dropped. suggestionSearch must have been created in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending 1000 ms activity launches before any SDK object is torn down, so
        // none of them can fire after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        BaiduNaviManagerFactory.getRouteResultManager().onDestroy()
        suggestionSearch!!.destroy()
        routePlanSearch?.destroy()
        mapView?.onDestroy()
    }

    /**
     * The ambiguous-address check comes first and stops the method. A null result or
     * RESULT_NOT_FOUND stops it with a toast. Any other error code still makes the tab row
     * visible, but only NO_ERROR writes new text into the first tab, so other codes leave whatever
     * the tabs held before.
     */
    override fun onGetBikingRouteResult(result: BikingRouteResult?) {
        if (result != null && result.error === SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            toast("起终点或途经点地址有岐义，通过result.getSuggestAddrInfo()接口获取建议查询信息")
            return
        }
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            toast("抱歉，未找到结果")
            return
        }
        toast("路线加载中")
        requireView().findViewById<LinearLayout>(R.id.ll_map_3tab).visibility = View.VISIBLE
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            val routeLines = result.routeLines
            if (routeLines.isNotEmpty()) {
                val routeLine: RouteLine = routeLines[0]
                // duration is in seconds and is split with integer division. For example, 3725
                // gives hour 1 and minute 2, shown as 1小时2分钟, while 2999 gives hour 0 and is shown
                // as 49分钟.
                val duration = routeLine.duration
                val hour = duration / 3600
                val minute = (duration % 3600) / 60
                val durationText = if (hour == 0) {
                    "${minute}分钟"
                } else {
                    "${hour}小时${minute}分钟"
                }
                // distance is in metres. 950 gives 950 / 1000 == 0, shown as 950米. 1234 becomes
                // 1.234f, formatted with one decimal in the default locale as 1.2公里.
                val distance = routeLine.distance
                val distanceText = if (distance / 1000 == 0) {
                    "${distance}米"
                } else {
                    val km = distance / 1000f
                    "${String.format("%.1f", km)}公里"
                }
                // The search result is shown as a single recommended route, so only tab 0 is
                // selected and visible and the other two tabs are hidden.
                requireView().findViewById<View>(R.id.in_map_route_0).isSelected = true
                requireView().findViewById<View>(R.id.in_map_route_0).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.in_map_route_1).visibility = View.GONE
                requireView().findViewById<View>(R.id.in_map_route_2).visibility = View.GONE
                requireView().findViewById<View>(R.id.in_map_route_0).findViewById<TextView>(R.id.tv_map_3tab_route).text =
                    "推荐路线"
                requireView().findViewById<View>(R.id.in_map_route_0)
                    .findViewById<TextView>(R.id.tv_map_3tab_time).text =
                    durationText
                requireView().findViewById<View>(R.id.in_map_route_0)
                    .findViewById<TextView>(R.id.tv_map_3tab_distance).text =
                    distanceText
            }
        }
    }

    /**
     * Wires every listener of the fragment. The route result manager is created before its click
     * listener and truck icon are set, and both searches are created here so that onDestroy can
     * release them.
     */
    override fun initView() {
        showMap(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fy_search_map))
        // Resets the two flags that onResume reads in bike and walk mode, so a value left from an
        // earlier screen does not carry over.
        Prefs.putPref("is_bike_nav", false)
        Prefs.putPref("is_walk_nav", false)
        BaiduNaviManagerFactory.getRouteResultManager().onCreate(requireActivity())
        BaiduNaviManagerFactory.getRouteResultSettingManager().setRouteMargin(100, 100, 100, 500)
        StatusBarUtil.setLightMode(requireActivity(), true)
        // All three arguments are optional: "currentLocation" as a BDLocation, and "city" and
        // "addrStr" as strings.
        val info = arguments?.getParcelable<BDLocation>("currentLocation")
        // For example, a missing or empty "city" gives 北京, and "上海" is kept as it is.
        city = if (arguments?.getString("city").isNullOrEmpty()) {
            "北京"
        } else {
            arguments?.getString("city").toString()
        }
        if (!arguments?.getString("addrStr").isNullOrEmpty()) {
            addrStr = arguments?.getString("addrStr").toString()
        }
        if (info != null) {
            currentLat = info.latitude
            currentLng = info.longitude
            // navMode is still -1 on the first init, so the start point becomes the current
            // location. Its coordinates then equal currentLat/currentLng, and the start box later
            // shows 我的位置.
            if (navMode == -1) {
                startLat = info.latitude
                startLng = info.longitude
                startAddress = addrStr

            }
        }

        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch?.setOnGetSuggestionResultListener(this)

        routePlanSearch = RoutePlanSearch.newInstance()
        routePlanSearch?.setOnGetRoutePlanResultListener(this)

        requireView().findViewById<RecyclerView>(R.id.rv_map_search_result).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        suggestAdapter = SuggestionAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_map_search_result).adapter = suggestAdapter

        // 点击地图上的路线时切换选中的路线Tab
        BaiduNaviManagerFactory.getRouteResultManager().setRouteClickedListener {
            BaiduNaviManagerFactory.getRouteGuideManager().selectRoute(it)
            when (it) {
                0 -> {
                    requireView().findViewById<View>(R.id.in_map_route_0).isSelected = true
                    requireView().findViewById<View>(R.id.in_map_route_1).isSelected = false
                    requireView().findViewById<View>(R.id.in_map_route_2).isSelected = false
                }
                1 -> {
                    requireView().findViewById<View>(R.id.in_map_route_0).isSelected = false
                    requireView().findViewById<View>(R.id.in_map_route_1).isSelected = true
                    requireView().findViewById<View>(R.id.in_map_route_2).isSelected = false
                }
                2 -> {
                    requireView().findViewById<View>(R.id.in_map_route_0).isSelected = false
                    requireView().findViewById<View>(R.id.in_map_route_1).isSelected = false
                    requireView().findViewById<View>(R.id.in_map_route_2).isSelected = true
                }
            }
        }

        BaiduNaviManagerFactory.getRouteResultManager().showTruckLimitIcon(true)

        // 返回
        ViewClicks.onClick(requireView().findViewById<ImageView>(R.id.iv_navigation_map_back),
            object : ViewClicks.Listener {
                // While no mode has been chosen this closes the screen. Otherwise it returns from
                // the search panel to the route panel, which also plans the current mode again.
                override fun onClick() {
                    if (navMode == -1){
                        requireActivity().finish()
                    }else{
                        showNavigationPanel()
                    }
                }
            })
        // Always closes the screen, whatever the mode.
        ViewClicks.onClick(requireView().findViewById<ImageView>(R.id.iv_navigation_map_2back),
            object : ViewClicks.Listener {
                override fun onClick() {
                    requireActivity().finish()
                }
            })

        //输入框变化事件
        requireView().findViewById<EditText>(R.id.tv_map_search)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Every non-empty change sends a new suggestion request scoped to city. This
                // includes the setText in showSearchPanel, because setText also fires this
                // watcher. Clearing the text only hides the delete icon and sends nothing, so the
                // list keeps its earlier rows.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    requireView().findViewById<ImageView>(R.id.iv_map_search_delete).visibility =
                        if (s.isEmpty()) View.GONE else View.VISIBLE
                    if (s.isEmpty()) return
                    suggestionSearch!!.requestSuggestion(
                        SuggestionSearchOption()
                            .keyword(s.toString())
                            .city(city)
                    )
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        ViewClicks.onClick(requireView().findViewById<ImageView>(R.id.iv_map_search_delete),
            object : ViewClicks.Listener {
                override fun onClick() {
                    requireView().findViewById<EditText>(R.id.tv_map_search).setText("")
                }
            })

        // 点击起点框
        ViewClicks.onClick(requireView().findViewById<TextView>(R.id.et_map_navigation_start),
            object : ViewClicks.Listener {
                override fun onClick() {
                    // searchTarget decides whether a tapped suggestion fills the start fields (1)
                    // or the end fields (2).
                    searchTarget = 1
                    showSearchPanel()
                }
            })

        ViewClicks.onClick(requireView().findViewById<TextView>(R.id.et_map_navigation_end),
            object : ViewClicks.Listener {
                override fun onClick() {
                    searchTarget = 2
                    showSearchPanel()
                }
            })

        // Taps are ignored until the navigation manager reports it is initialised. A tapped entry
        // with a position is added to history, copied into the start or end fields, and followed
        // by showNavigationPanel, which plans the route again.
        suggestAdapter?.setOnItemClickListener { _, _, position ->
            if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited) {
                val data = suggestAdapter?.data?.get(position)
                data?.let {
                    SearchHistory.addHistory(data)
                    if (searchTarget == 2) {
                        endLat = data.pt.latitude
                        endLng = data.pt.longitude
                        endAddress = data.address
                    } else {
                        startLat = data.pt.latitude
                        startLng = data.pt.longitude
                        startAddress = data.address
                    }
                    showNavigationPanel()
                }
            }
        }

        // 交换起点终点
        ViewClicks.onClick(requireView().findViewById<ImageView>(R.id.iv_map_navigation_exchange),
            object : ViewClicks.Listener {
                override fun onClick() {
                    // The swap runs through runWith on the activity. Afterwards both labels are
                    // redrawn and the current mode is planned again. Modes -1 and 1 both reach
                    // planRoute, which fixes navMode at 1.
                    requireActivity().runWith {
                        // Start and end coordinates and address strings are swapped through
                        // temporaries, so the values stay exact.
                        startLat = endLat.also { endLat = startLat }
                        startLng = endLng.also { endLng = startLng }
                        val start = startAddress
                        startAddress = endAddress
                        endAddress = start
                        // After the swap, whichever side now holds coordinates exactly equal to
                        // the current location is shown as 我的位置.
                        requireView().findViewById<TextView>(R.id.et_map_navigation_start).text =
                            if (startLat == currentLat && startLng == currentLng) "我的位置" else startAddress
                        requireView().findViewById<TextView>(R.id.et_map_navigation_end).text =
                            if (endLat == currentLat && endLng == currentLng) "我的位置" else endAddress
                        when (navMode) {
                            2 -> {
                                initBikeNavMap()
                            }
                            3 -> {
                                initWalkNavMap()
                            }
                            else -> {
                                planRoute()
                            }
                        }
                    }
                }
            })

        // All three tabs call selectRouteTab, which updates the highlight and the selected route
        // on the map together.
        ViewClicks.onClick(requireView().findViewById<View>(R.id.in_map_route_0),
            object : ViewClicks.Listener {
                override fun onClick() {
                    selectRouteTab(0)
                }
            })

        ViewClicks.onClick(requireView().findViewById<View>(R.id.in_map_route_1),
            object : ViewClicks.Listener {
                override fun onClick() {
                    selectRouteTab(1)
                }
            })

        ViewClicks.onClick(requireView().findViewById<View>(R.id.in_map_route_2),
            object : ViewClicks.Listener {
                override fun onClick() {
                    selectRouteTab(2)
                }
            })

        // Each mode hides the tab row before planning, so stale tabs from another mode never stay
        // on screen. Only drive sets replanNeeded, so only car plans show the loading toast from
        // routeHandler.
        requireView().findViewById<RadioGroup>(R.id.rg_map_navigation_type)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_map_navigation_drive -> {
                        navMode = 1
                        replanNeeded = true
                        requireView().findViewById<LinearLayout>(R.id.ll_map_3tab).visibility =
                            View.GONE
                        planRoute()
                    }
                    R.id.rb_map_navigation_walk -> {
                        navMode = 3
                        requireView().findViewById<LinearLayout>(R.id.ll_map_3tab).visibility =
                            View.GONE
                        initWalkNavMap()
                    }
                    R.id.rb_map_navigation_bike -> {
                        navMode = 2
                        requireView().findViewById<LinearLayout>(R.id.ll_map_3tab).visibility =
                            View.GONE
                        initBikeNavMap()
                    }
                }
            }
        // Both options rebuild the bike map. routeBike reads rb_biking_navigation_zxc to choose
        // vehicle and ridingType 0 when it is checked and 1 otherwise.
        requireView().findViewById<RadioGroup>(R.id.rg_biking_navigation)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_biking_navigation_zxc -> {
                        initBikeNavMap()
                    }
                    R.id.rb_biking_navigation_shdh -> {
                        initBikeNavMap()
                    }
                }
            }

        // startNavigation is run through post on the activity rather than directly inside the
        // click callback.
        ViewClicks.onClick(requireView().findViewById<TextView>(R.id.tv_map_start_nav),
            object : ViewClicks.Listener {
                override fun onClick() {
                    requireActivity().post {
                        startNavigation()
                    }
                }
            })

    }

    /**
     * Reads the route tab infos of the latest car plan. A null list leaves the tabs untouched. Tab
     * 0 is bound only when at least one route exists, but its visibility is never changed here.
     * Tabs 1 and 2 are shown only when their route exists. For example, two routes leave tabs 0
     * and 1 visible, hide tab 2, and then select route 0 in full view.
     */
    private fun updateRouteTabs() {
        routePlanItems =
            BaiduNaviManagerFactory.getRoutePlanManager().routePlanInfo?.routeTabInfos
        routePlanItems?.let { list ->
            requireView().findViewById<LinearLayout>(R.id.ll_map_3tab).visibility = View.VISIBLE
            if (list.size > 0) {
                bindRouteItem(requireView().findViewById(R.id.in_map_route_0), list[0])
            }
            if (list.size > 1) {
                bindRouteItem(requireView().findViewById(R.id.in_map_route_1), list[1])
                requireView().findViewById<View>(R.id.in_map_route_1).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.in_map_route_1).visibility = View.GONE
            }
            if (list.size > 2) {
                bindRouteItem(requireView().findViewById(R.id.in_map_route_2), list[2])
                requireView().findViewById<View>(R.id.in_map_route_2).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.in_map_route_2).visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.in_map_route_0).isSelected = true
            selectRouteTab(0)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindRouteItem(view: View, item: BNRoutePlanItem) {
        view.findViewById<TextView>(R.id.tv_map_3tab_route).text = item.pusLabelName
        view.findViewById<TextView>(R.id.tv_map_3tab_time).text = formatDuration(item.passTime.toInt())
        val dis = view.findViewById<TextView>(R.id.tv_map_3tab_distance)
        if (item.length.toInt() > 1000) {
            dis.text = "${item.length.toInt() / 1000}公里"
        } else {
            dis.text = "${item.length.toInt()}米"
        }
    }

    /**
     * Prefills the box with the address of the point being edited, or with addrStr when that point
     * equals the current location. Because setText fires the watcher, a non-empty prefill sends a
     * suggestion request at once. The route panel, the bike options and the tab row are hidden
     * while searching.
     */
    private fun showSearchPanel() {
        val text = if (searchTarget == 2) {
            if (endLat == currentLat && endLng == currentLng) addrStr else endAddress
        } else {
            if (startLat == currentLat && startLng == currentLng) addrStr else startAddress
        }
        requireView().findViewById<EditText>(R.id.tv_map_search).setText(text)
        requireView().findViewById<EditText>(R.id.tv_map_search).requestFocus()
        requireView().findViewById<EditText>(R.id.tv_map_search).setSelection(text.length)
        requireView().findViewById<EditText>(R.id.tv_map_search).showKeyboard()
        requireView().findViewById<RelativeLayout>(R.id.rl_map_search).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_navigation_bg).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_map_search_result).visibility =
            View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_map_navigation).visibility = View.GONE

        requireView().findViewById<FrameLayout>(R.id.fl_biking_navigation).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_map_3tab).visibility = View.GONE
    }

    /**
     * Forwards pause to the route result manager and to the newest bike or walk MapView, if one
     * exists.
     */
    override fun onPause() {
        super.onPause()
        BaiduNaviManagerFactory.getRouteResultManager().onPause()
        mapView?.onPause()
    }

    /**
     * In car mode each resume shows the route panel again, which plans the car route again. Bike
     * and walk modes only reset their flag. Mode -1 does nothing beyond the forwarding.
     */
    override fun onResume() {
        super.onResume()
        BaiduNaviManagerFactory.getRouteResultManager().onResume()
        mapView?.onResume()
        when (navMode) {
            1 -> {
                showNavigationPanel()
            }
            2 -> if (Prefs.getPref("is_bike_nav")) {
                Prefs.putPref("is_bike_nav", false)
            }

            3 -> if (Prefs.getPref("is_walk_nav")) {
                Prefs.putPref("is_walk_nav", false)
            }
        }
    }

    /**
     * An empty history hides the list. Otherwise the list is titled 搜索记录 and handed to the adapter
     * through ሞሚኔኔኛኛሚኛኔኛ.
     */
    override fun showSearchHistory() {
        val list = SearchHistory.getHistory()
        if (list.size <= 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_map_search_result).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_map_search_result).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.ll_map_search_title).text = "搜索记录"
            suggestAdapter?.ሞሚኔኔኛኛሚኛኔኛ(list)
        }
    }

    /**
     * Hides the search UI and labels both boxes. It then plans for navMode: 2 and 3 rebuild their
     * maps, and -1 or 1 go to planRoute. So the first route after picking a point is a car route.
     */
    private fun showNavigationPanel() {
        requireView().findViewById<RelativeLayout>(R.id.rl_map_search).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_navigation_bg).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_map_search_result).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_map_navigation).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.et_map_navigation_start).text =
            if (startLat == currentLat && startLng == currentLng) "我的位置" else startAddress

        requireView().findViewById<TextView>(R.id.et_map_navigation_end).text =
            if (endLat == currentLat && endLng == currentLng) "我的位置" else endAddress
        when (navMode) {
            2 -> {
                initBikeNavMap()
            }
            3 -> {
                initWalkNavMap()
            }
            else -> {
                planRoute()
            }
        }
        requireView().findViewById<EditText>(R.id.tv_map_search).hideKeyboard()
    }

    /**
     * Clears the navigation container, which removes any bike or walk MapView from the screen, and
     * hides the bike options. It then requests a car plan from start to end, with vehicle type 1
     * in the bundle. A running cruise is stopped first, and the results arrive as messages on
     * routeHandler.
     */
    private fun planRoute() {
        requireView().findViewById<FrameLayout>(R.id.fl_navigation_container).removeAllViews()

        requireView().findViewById<FrameLayout>(R.id.fl_biking_navigation).visibility = View.GONE
        navMode = 1

        /**
         * 显示引导首尾抓手（汽车/摩托车导航）
         * 传入容器中需要包含引导View，同时容器指定一个LayoutParams，设置抓手显示位置
         */
        BaiduNaviManagerFactory.getRouteResultManager()
            .addYellowTipsToContainer(requireView().findViewById(R.id.fl_navigation_container))
        // The list order is the route order: start first, then end.
        val nodeList: MutableList<BNRoutePlanNode> = ArrayList()
        val start: BNRoutePlanNode = BNRoutePlanNode.Builder()
            .latitude(startLat)
            .longitude(startLng)
            .name(startAddress)
            .description(startAddress)
            .build()
        val end: BNRoutePlanNode = BNRoutePlanNode.Builder()
            .latitude(endLat)
            .longitude(endLng)
            .name(endAddress)
            .description(endAddress)
            .build()
        nodeList.add(start)
        nodeList.add(end)
        val sendMsg = Bundle()
        sendMsg.putInt("calc_route_vehicle_type", 1)
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted) {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise()
        }
        BaiduNaviManagerFactory.getRoutePlanManager()
            .routePlan(
                nodeList, routePlanCode,
                sendMsg,
                routeHandler
            )
    }

    /**
     * Indexes 0 and 1 always update the highlight and the map selection. Index 2 does so only when
     * the last plan had at least three routes, and it needs routePlanItems to be set. Any other
     * index does nothing.
     */
    private fun selectRouteTab(index: Int) {
        when (index) {
            0 -> {
                requireView().findViewById<View>(R.id.in_map_route_0).isSelected = true
                requireView().findViewById<View>(R.id.in_map_route_1).isSelected = false
                requireView().findViewById<View>(R.id.in_map_route_2).isSelected = false
                BaiduNaviManagerFactory.getRouteResultManager().selectRoute(0)
                BaiduNaviManagerFactory.getRouteResultManager().fullView()
            }
            1 -> {
                requireView().findViewById<View>(R.id.in_map_route_0).isSelected = false
                requireView().findViewById<View>(R.id.in_map_route_1).isSelected = true
                requireView().findViewById<View>(R.id.in_map_route_2).isSelected = false
                BaiduNaviManagerFactory.getRouteResultManager().selectRoute(1)
                BaiduNaviManagerFactory.getRouteResultManager().fullView()
            }
            2 -> {
                if (routePlanItems!!.size < 3) {
                    return
                }
                requireView().findViewById<View>(R.id.in_map_route_0).isSelected = false
                requireView().findViewById<View>(R.id.in_map_route_1).isSelected = false
                requireView().findViewById<View>(R.id.in_map_route_2).isSelected = true
                BaiduNaviManagerFactory.getRouteResultManager().selectRoute(2)
                BaiduNaviManagerFactory.getRouteResultManager().fullView()
            }
        }
    }

    /**
     * Truncates to whole minutes. For example, 59 gives 0分, 3599 gives 59分, and 3725 gives 1小时2分.
     */
    private fun formatDuration(seconds: Int): String {
        return if (seconds < 3600) {
            "${seconds / 60}分"
        } else {
            "${seconds / 3600}小时${(seconds % 3600) / 60}分"
        }
    }

    /**
     * Runs only from the walk engine's init success. It sends two independent requests for the
     * same points: a walking search answered in onGetWalkingRouteResult, which fills the first
     * tab, and a helper plan whose route is drawn on the current mapView on success. A failed
     * helper plan is silently ignored.
     */
    private fun routeWalk() {
        val startNode = WalkRouteNodeInfo()
        //起点
        startNode.setLocation(LatLng(startLat, startLng))
        val endNode = WalkRouteNodeInfo()
        //终点
        endNode.setLocation(LatLng(endLat, endLng))

        // 发起算路操作
        val para = WalkNaviLaunchParam().startNodeInfo(startNode)
            .endNodeInfo(endNode)
            .extraNaviMode(0)

        val start = PlanNode.withLocation(LatLng(startLat, startLng))
        val end = PlanNode.withLocation(LatLng(endLat, endLng))

        val option = WalkingRoutePlanOption().from(start).to(end)
        routePlanSearch!!.walkingSearch(option)

        WalkNavigateHelper.getInstance()
            .routePlanWithRouteNode(para, object : IWRoutePlanListener {
                override fun onRoutePlanStart() {}
                override fun onRoutePlanSuccess() {
                    //算路成功
                    WalkNavigateHelper.getInstance()
                        .displayRoutePlanResult(mapView, null)
                }

                override fun onRoutePlanFail(walkRoutePlanError: WalkRoutePlanError) {}
            })
    }

    /**
     * Runs only from the bike engine's init success and mirrors routeWalk. The same radio-button
     * value, 0 when rb_biking_navigation_zxc is checked and 1 otherwise, is used for the launch
     * param's vehicle and the search option's ridingType. Results arrive in onGetBikingRouteResult
     * and on the mapView.
     */
    private fun routeBike() {
        val startNode = BikeRouteNodeInfo()
        //起点
        startNode.setLocation(LatLng(startLat, startLng))
        val endNode = BikeRouteNodeInfo()
        //终点
        endNode.setLocation(LatLng(endLat, endLng))

        // 发起算路操作
        val para = BikeNaviLaunchParam().startNodeInfo(startNode)
            .endNodeInfo(endNode)
            .vehicle(if (requireView().findViewById<RadioButton>(R.id.rb_biking_navigation_zxc).isChecked) 0 else 1)

        val start = PlanNode.withLocation(LatLng(startLat, startLng))
        val end = PlanNode.withLocation(LatLng(endLat, endLng))

        val option = BikingRoutePlanOption()
            .from(start)
            .to(end)
            .ridingType(if (requireView().findViewById<RadioButton>(R.id.rb_biking_navigation_zxc).isChecked) 0 else 1)

        routePlanSearch!!.bikingSearch(option)

        BikeNavigateHelper.getInstance()
            .routePlanWithRouteNode(para, object : IBRoutePlanListener {
                override fun onRoutePlanStart() {}


                override fun onRoutePlanSuccess() {
                    //算路成功
                    BikeNavigateHelper.getInstance().displayRoutePlanResult(mapView, null)
                }

                override fun onRoutePlanFail(bikeRoutePlanError: BikeRoutePlanError) {}
            })
    }

    private fun initWalkNavMap() {
        // Every call destroys the previous MapView, builds a fresh one and replaces whatever the
        // container held. The mapView field then points to the newest one, so the onPause,
        // onResume and onDestroy forwarding, and displayRoutePlanResult, all act on that view.
        mapView?.onDestroy()
        mapView = MapView(requireActivity())
        requireView().findViewById<FrameLayout>(R.id.fl_navigation_container).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.fl_navigation_container).addView(mapView)
        // 构造定位数据
        val locData = MyLocationData.Builder().accuracy(0F)
            .latitude(currentLat)
            .longitude(currentLng).build()
        // 设置定位数据
        mapView?.map?.setMyLocationData(locData)

        //定义地图状态
        val ll = LatLng(currentLat, currentLng)
        val msu = MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder()
                .target(ll)
                .zoom(15f)
                .build())
        mapView?.map?.animateMapStatus(msu)
        requireView().findViewById<FrameLayout>(R.id.fl_biking_navigation).visibility = View.GONE
        // The start marker uses zIndex 9 and the end marker zIndex 5, so the start marker is drawn
        // above the end marker where they overlap. Both markers end up draggable.
        val start = MarkerOptions()
            .position(LatLng(startLat, startLng))
            .icon(startIcon)
            .zIndex(9)
            .draggable(true)
        (mapView!!.map.addOverlay(start) as Marker).isDraggable = true
        val end = MarkerOptions()
            .position(LatLng(endLat, endLng))
            .icon(endIcon)
            .zIndex(5)
        (mapView!!.map.addOverlay(end) as Marker).isDraggable = true
        // The bike engine is released only if it was the last one initialised and is still
        // running. The walk engine is then initialised, and routeWalk runs on success. On failure
        // the walk engine is released. An exception is printed and swallowed, leaving the map with
        // its markers but no route.
        try {
            if (engineType == NaviEngineType.BIKENAVI && BikeNavigateHelper.getInstance().isInitEngine) {
                BikeNavigateHelper.getInstance().unInitNaviEngine()
            }

            // 初始化步行导航引擎
            engineType = NaviEngineType.WALKNAVI

            WalkNavigateHelper.getInstance()
                .initNaviEngine(requireActivity(), EngineOptions.Builder()
                    .setLanguageType(MapLanguage.CHINESE)
                    .build(), object : IWEngineInitListener {
                    override fun engineInitSuccess() {
                        routeWalk()
                    }

                    override fun engineInitFail() {
                        WalkNavigateHelper.getInstance().unInitNaviEngine()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same steps as initWalkNavMap with the engines reversed. It destroys and replaces mapView,
     * shows the bike options panel instead of hiding it, releases a running walk engine,
     * initialises the bike engine, and calls routeBike on success.
     */
    private fun initBikeNavMap() {
        mapView?.onDestroy()
        mapView = MapView(requireActivity())
        requireView().findViewById<FrameLayout>(R.id.fl_navigation_container).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.fl_navigation_container).addView(mapView)
        // 构造定位数据
        val locData = MyLocationData.Builder().accuracy(0F)
            .latitude(currentLat)
            .longitude(currentLng).build()
        // 设置定位数据
        mapView?.map?.setMyLocationData(locData)

        //定义地图状态
        val ll = LatLng(currentLat, currentLng)
        val msu = MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder()
                .target(ll)
                .zoom(15f)
                .build())
        mapView?.map?.animateMapStatus(msu)
        requireView().findViewById<FrameLayout>(R.id.fl_biking_navigation).visibility = View.VISIBLE
        val start = MarkerOptions()
            .position(LatLng(startLat, startLng))
            .icon(startIcon)
            .zIndex(9)
            .draggable(true)
        (mapView!!.map.addOverlay(start) as Marker).isDraggable = true
        val end = MarkerOptions()
            .position(LatLng(endLat, endLng))
            .icon(endIcon)
            .zIndex(5)
        (mapView!!.map.addOverlay(end) as Marker).isDraggable = true
        try {
            if (engineType == NaviEngineType.WALKNAVI && WalkNavigateHelper.getInstance().isInitEngine) {
                WalkNavigateHelper.getInstance().unInitNaviEngine()
            }

            // 初始化骑行导航引擎
            engineType = NaviEngineType.BIKENAVI

            BikeNavigateHelper.getInstance()
                .initNaviEngine(requireActivity(), EngineOptions.Builder()
                    .setLanguageType(MapLanguage.CHINESE)
                    .build(), object : IBEngineInitListener {
                    override fun engineInitSuccess() {
                        routeBike()
                    }

                    override fun engineInitFail() {
                        BikeNavigateHelper.getInstance().unInitNaviEngine()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Transit, mass transit, integral and indoor results are ignored, because only walking and
     * biking searches are ever sent from here.
     */
    override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult?) {
    }

    override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult?) {
    }

    /**
     * Nothing here sends a driving search, since car routes come through routeHandler, so this
     * only shows a toast.
     */
    override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult?) {
        toast("驾车路线结果回调")
    }

    override fun onGetIntegralRouteResult(integralRouteResult: IntegralRouteResult?) {
    }

    override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult?) {
    }

    /**
     * Rows with an empty address or no coordinate are removed in place from the result's own list.
     * For example, five suggestions with two missing pt leave three rows. The empty view is set
     * only in the else branch, when the result itself has no suggestions.
     */
    override fun onGetSuggestionResult(result: SuggestionResult?) {
        if (result?.allSuggestions != null && result.allSuggestions.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_map_search_result).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.ll_map_search_title).text = "相关地址"
            //有结果
            val suggestionInfoList = result.allSuggestions
            //移除无地址或无经纬度坐标的地址
            val suggestionInfoIterator = suggestionInfoList.iterator()
            while (suggestionInfoIterator.hasNext()) {
                val suggestInfo = suggestionInfoIterator.next()
                if (suggestInfo.address.isEmpty() || suggestInfo.pt == null) {
                    suggestionInfoIterator.remove()
                }
            }
            suggestAdapter?.ሞሚኔኔኛኛሚኛኔኛ(suggestionInfoList)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_map_search_result).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.ll_map_search_title).text = ""
            //没结果
            suggestAdapter?.ሞሚኔኔኛኛሚኛኔኛ(ArrayList())
            suggestAdapter?.setEmptyView(R.layout.view_no_suggestion)
        }
    }

    /**
     * Same flow as onGetBikingRouteResult, applied to the walking search sent by routeWalk.
     */
    override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult?) {
        if (walkingRouteResult != null && walkingRouteResult.error === SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            toast("起终点或途经点地址有岐义，通过result.getSuggestAddrInfo()接口获取建议查询信息")
            return
        }
        if (walkingRouteResult == null || walkingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            toast("抱歉，未找到结果")
            return
        }
        toast("路线加载中")
        requireView().findViewById<LinearLayout>(R.id.ll_map_3tab).visibility = View.VISIBLE
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            val routeLines = walkingRouteResult.routeLines
            if (routeLines.isNotEmpty()) {
                val routeLine: RouteLine = routeLines[0]
                val duration = routeLine.duration
                val hour = duration / 3600
                val minute = (duration % 3600) / 60
                val durationText = if (hour == 0) {
                    "${minute}分钟"
                } else {
                    "${hour}小时${minute}分钟"
                }
                val distance = routeLine.distance
                val distanceText = if (distance / 1000 == 0) {
                    "${distance}米"
                } else {
                    val km = distance / 1000f
                    "${String.format("%.1f", km)}公里"
                }
                requireView().findViewById<View>(R.id.in_map_route_0).isSelected = true
                requireView().findViewById<View>(R.id.in_map_route_0).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.in_map_route_1).visibility = View.GONE
                requireView().findViewById<View>(R.id.in_map_route_2).visibility = View.GONE
                requireView().findViewById<View>(R.id.in_map_route_0).findViewById<TextView>(R.id.tv_map_3tab_route).text =
                    "推荐路线"
                requireView().findViewById<View>(R.id.in_map_route_0)
                    .findViewById<TextView>(R.id.tv_map_3tab_time).text =
                    durationText
                requireView().findViewById<View>(R.id.in_map_route_0)
                    .findViewById<TextView>(R.id.tv_map_3tab_distance).text =
                    distanceText
            }
        }
    }

    /**
     * Car mode starts navigation and pushes NavigationGuideFragment onto full_page with a
     * back-stack entry. Bike and walk modes rebuild their map and engine, then open the navigation
     * activity 1000 ms later through mainHandler, so onDestroy can cancel the launch. Mode -1 does
     * nothing.
     */
    private fun startNavigation() {
        when (navMode) {
            1 -> {
                BaiduNaviManagerFactory.getRouteResultManager().startNavi()
                val ft = activity!!.supportFragmentManager.beginTransaction()
                ft.add(R.id.full_page, NavigationGuideFragment(), "NavigationGuide")
                ft.addToBackStack(null)
                ft.commit()
            }
            2 -> {
                initBikeNavMap()
                mainHandler.postDelayed({
                    requireActivity().startActivity<BikeNavActivity>()
                }, 1000)
            }
            3 -> {
                initWalkNavMap()
                mainHandler.postDelayed({
                    requireActivity().startActivity<WalkNavActivity>()
                }, 1000)
            }
        }
    }

}
