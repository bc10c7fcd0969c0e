// Stand-in for the Baidu bike navigation SDK's route plan error (SDK not served).
package com.baidu.mapapi.bikenavi.model

enum class BikeRoutePlanError { PLAN_FAILED }
