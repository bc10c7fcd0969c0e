/*
 * Navigation engine choice: none, bike navigation or walk navigation.
 */
package com.navi.app.ui.model

enum class NaviEngineType { NONE, BIKENAVI, WALKNAVI }
