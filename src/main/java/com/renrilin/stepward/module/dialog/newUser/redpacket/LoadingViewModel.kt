/*
 * Holds the loading screen's ad state: an encrypted ecpm JSON payload and an ad unit id that
 * reportEcpm passes to EcpmReporter, a ready flag, and checks read from AdConfig and the network
 * status. setEcpmJson replaces the payload, so reportEcpm sends whatever was set last, or the
 * placeholder built at construction. Each payload fills an EcpmBean, stamps the current time,
 * serialises it with Gson and encrypts it with the current user's id and token.
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import com.renrilin.stepward.module.main.bean.EcpmBean
import com.blizzard.tool.base.viewmodel.AbstractViewModel
import com.google.gson.GsonBuilder
import unnamed.AccountManager
import unnamed.AdConfig
import unnamed.ApiClient
import unnamed.Analytics
import unnamed.ConnectivityUtils
import unnamed.EcpmInfo
import unnamed.EcpmReporter
import unnamed.IconResolver
import unnamed.NetworkStatus
import unnamed.StringDecoder

class LoadingViewModel : AbstractViewModel() {
    companion object {
        @JvmField
        val PRIMARY_TAG: String = StringDecoder.decode("")
        @JvmField
        val SECONDARY_TAG: String = StringDecoder.decode("")
    }

    private val reporter = EcpmReporter()
    /**
     * This is built at construction, so until setEcpmJson runs, the timestamp is the moment the
     * view model was created.
     */
    private var ecpmJson = buildEcpmJson("", "", "", StringDecoder.decode(""))
    //广告id
    private var adUnitId = ""

    var ready = false
        private set

    fun reportEcpm() {
        reporter.report(ecpmJson,adUnitId)
    }


    fun getEcpmJson() = ecpmJson

    fun setEcpmJson(ecpm: EcpmInfo?, tag:String) {
        // A null ecpm rebuilds the placeholder payload with a fresh timestamp.
        ecpmJson = if (ecpm == null) {
            buildEcpmJson(
                "", "",
                "",
                StringDecoder.decode("")
            )
        } else {
            buildEcpmJson(
                ecpm.getAdId(), ecpm.getSourceId(), ecpm.getSnowflakeId(),
                "${ecpm.getEcpm()}"
            )
        }
    }

    /**
     * 是否有可展示的广告
     */
    fun isAdAvailable(): Boolean {
        return AdConfig.isRewardAdEnabled() || AdConfig.isRewardAdFallbackEnabled()
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun logEvent(event: String) {
        Analytics.track(event)
    }

    fun getRetryLimit(): Int {
        // For example, with extended retry enabled the limit is 10, otherwise it is 5.
        return if (AdConfig.isExtendedRetryEnabled()) 10 else 5
    }

    /**
     * 是否可展示全屏广告
     */
    fun isFullscreenAvailable(): Boolean {
        return AdConfig.isFullscreenAdEnabled() || AdConfig.isFullscreenAdFallbackEnabled()
    }

    /**
     * 网络是否断开
     */
    fun isNetworkDown(): Boolean {
        // The network counts as down when the current network type, looked up with the context
        // from IconResolver, is not a connected one.
        return !NetworkStatus.isConnected(ConnectivityUtils.getNetworkType(IconResolver.getContext()))
    }

    /**
     * ecpm 信息
     */
    private fun buildEcpmJson(
        ad_id: String,
        source_id: String,
        snowflake_id: String,
        ecpm: String,
    ): String {
        val bean = EcpmBean()
        bean.adId = ad_id
        bean.sourceId = source_id
        bean.snowflakeId = snowflake_id
        bean.ecpm = ecpm

        bean.timestamp = System.currentTimeMillis().toString()
        // With no user info, the string template turns the null into the text "null" instead of
        // failing.
        val userId = "${AccountManager.getInstance().getUserInfo()?.getUserId()}"
        val token = "${AccountManager.getInstance().getUserInfo()?.getToken()}"
        val string = GsonBuilder()
            .disableHtmlEscaping()
            .create()
            .toJson(bean)
        return ApiClient.getInstance().encrypt(string, StringDecoder.decode(""), userId, token)
    }

}
