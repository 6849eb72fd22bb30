/*
 * Callback that logs the video id and the ad readiness, then shows the ad through the presenter if
 * one is ready, otherwise calls goNext. Unlike the second callback, it reports nothing.
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import unnamed.Logger
import unnamed.StringDecoder

/**
 * LoadingActivity.videoAdAfterOpenAd 中的回调
 */
class LoadingActivityVideoAdAfterOpenAd7(private val videoId: String,
                                         private val activity: LoadingActivity
) : () -> Unit{
    override fun invoke() {
        Logger.d(
            StringDecoder.decode("") + videoId + StringDecoder.decode("") + activity.isAdReady(),
            StringDecoder.decode("")
        )
        if (activity.isAdReady()) {
            // If the presenter is null, nothing is shown and goNext is not called either.
            activity.getAdPresenter()?.show(activity)
        } else {
            activity.goNext()
        }
    }


}
