// Stand-in for the Localytics SDK's messaging types (see Localytics.kt): no push arrives here.
package com.localytics.android

import androidx.core.app.NotificationCompat

class PushCampaign

interface MessagingListenerV2 {
    fun localyticsWillShowPushNotification(builder: NotificationCompat.Builder, campaign: PushCampaign): NotificationCompat.Builder
}

open class MessagingListenerV2Adapter : MessagingListenerV2 {
    override fun localyticsWillShowPushNotification(builder: NotificationCompat.Builder, campaign: PushCampaign) = builder
}
