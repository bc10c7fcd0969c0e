/*
 * Publishes the Application as instance and starts Koin with the feedback view model, its
 * repository and the remote data source. Only when privacy has been agreed does it initialise
 * navigation and start location updates.
 */
package com.lannovia.jjllss

import android.app.Application
import app.feedback.repository.FeedbackRepository
import app.feedback.repository.remote.FeedbackJZRemoteDataSource
import com.sdk.core.SdkManager
import com.weydyf.ghfhyv.FeedbackViewModel
import common.privacy.state.PrivacyState
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class MapApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first because the preference helpers and SdkManager read MapApp.instance.
        instance = this
        // Stops any earlier Koin context so startKoin does not fail as already started if onCreate
        // runs again in one process.
        stopKoin()
        startKoin {
            androidContext(this@MapApp)
            modules(module {
                viewModel { FeedbackViewModel(get()) }
                single { FeedbackRepository(get()) }
                single { FeedbackJZRemoteDataSource() }
            })
        }
        if (PrivacyState.isAgreed()) SdkManager.get().run { init(); start() }
    }

    companion object {
        lateinit var instance: MapApp
    }
}
