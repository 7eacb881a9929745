/*
 * Creates the shared AppContainer in onCreate; other code may read it but cannot reassign it.
 */
package com.garbenex.grammerly

import android.app.Application
import com.garbenex.grammerly.di.AppContainer

class GrammerlyApp : Application() {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }
}
