/*
 * Callback that logs the given open id and then calls the activity's goNext, so no ad is shown on
 * this path.
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import unnamed.Logger
import unnamed.StringDecoder

/**
 * LoadingActivity.videoAdAfterOpenAd 中的回调
 */
class LoadingActivityVideoAdAfterOpenAd14(  private val openId: String,
                                            private val activity: LoadingActivity
) : () -> Unit{
    override fun invoke() {
        Logger.d(StringDecoder.decode("") + openId + StringDecoder.decode(""), StringDecoder.decode(""))
        activity.goNext()
    }


}
