package com.qihoo.browser.plugin.adsdk.messenger.proxy

import java.io.Serializable

data class AdData(
    val sceneId: String,
    val srcName: String,
    val uniqueId: String,
    val proxyClassName: String,
    val viewType: Int
) : Serializable
