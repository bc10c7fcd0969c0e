// Stand-in for the Baidu navigation SDK's route plan structs (SDK not served).
package com.baidu.navisdk.adapter.struct

class BNRoutePlanItem(val pusLabelName: String, val length: Double, val passTime: Long)

class RoutePlanInfo(val routeTabInfos: ArrayList<BNRoutePlanItem>)
