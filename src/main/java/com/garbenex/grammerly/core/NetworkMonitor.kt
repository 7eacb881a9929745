package com.garbenex.grammerly.core

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network, so the check only asks LanguageTool when it can.
 */
class NetworkMonitor(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isOnline(): Boolean = connectivity.activeNetworkInfo?.isConnected == true
}
