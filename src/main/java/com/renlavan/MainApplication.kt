/*
 * Keeps a static reference to the Application, so code without a Context can still reach the
 * application context and resources. At startup it loads the app config and sets up Localytics
 * with a listener that styles its push notifications.
 */
package com.renlavan

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.localytics.android.Localytics
import com.localytics.android.MessagingListenerV2
import com.localytics.android.MessagingListenerV2Adapter
import com.localytics.android.PushCampaign

class MainApplication : Application() {

    companion object {
        private var instance: MainApplication? = null

        /**
         * Throws a NullPointerException if called before the Application object is constructed,
         * because instance is set in init.
         */
        fun applicationContext(): Context = instance!!.applicationContext

        val resources: Resources
            get() = applicationContext().resources
    }

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        AppConfig.loadConfig(this)

        Localytics.autoIntegrate(this)
        Localytics.setMessagingListener(object : MessagingListenerV2Adapter(), MessagingListenerV2 {

            // Every push notification Localytics shows gets the small icon below and the primary
            // colour.
            override fun localyticsWillShowPushNotification(builder: NotificationCompat.Builder, campaign: PushCampaign): NotificationCompat.Builder =
                    builder.setSmallIcon(smallIcon).setColor(ContextCompat.getColor(this@MainApplication, R.color.colorPrimary))
        })
    }

    private val smallIcon: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            R.mipmap.ic_launcher_foreground
        else
            R.mipmap.ic_launcher
}
