// Stand-in for the Baidu walk navigation SDK's route plan error (SDK not served).
package com.baidu.mapapi.walknavi.model

enum class WalkRoutePlanError { PLAN_FAILED }
