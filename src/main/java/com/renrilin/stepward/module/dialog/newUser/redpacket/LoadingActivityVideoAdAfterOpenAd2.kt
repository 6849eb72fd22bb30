/*
 * Callback that logs the video id and the activity's ad readiness, then reports ecpm. After that
 * it either shows the ad through the activity's presenter or moves on with goNext.
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import unnamed.AdReporter
import unnamed.Logger
import unnamed.StringDecoder

/**
 * LoadingActivity.videoAdAfterOpenAd 中的回调
 */
class LoadingActivityVideoAdAfterOpenAd2(private val videoId: String,
                                         private val activity: LoadingActivity
) : () -> Unit{
    override fun invoke() {
        Logger.d(
            StringDecoder.decode("") + videoId + StringDecoder.decode("") + activity.isAdReady(),
            StringDecoder.decode("")
        )
        if (activity.viewModel.isNetworkDown()){
            //网络断开
            AdReporter.onNetworkDown()
        }
        // Reporting runs before the branch and whatever the network state, so it happens whether
        // or not an ad is then shown.
        activity.viewModel.reportEcpm()
        if (activity.isAdReady()) {
            activity.getAdPresenter()?.show(activity)
        } else {
            activity.goNext()
        }
    }


}
