/*
 * The application class installs multidex, then keeps a static reference to itself and runs app
 * startup.
 */
package com.selrevik.video.tv

import android.app.Application
import android.content.Context
import com.bytedance.boost_multidex.BoostMultiDex
import app.startup.AppInitializer

class TvApplication : Application() {
  companion object {
    lateinit var instance: TvApplication
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    // This runs in attachBaseContext, before onCreate, so classes from secondary dex files can
    // load before any startup code needs them.
    BoostMultiDex.install(base)
  }

  override fun onCreate() {
    super.onCreate()
    // The instance is set before initialize, so initializers can read TvApplication.instance.
    instance = this
    AppInitializer.initialize(this)
  }
}
