package com.alletec.doris.common.ad.ui

/**
 * Texts of the ad UI.
 */
class AdLabels(
    val learnMoreLabel: String?,
    val adsCountDownAdLabel: String?,
    val adsCountDownOfLabel: String?,
    val skipCountDownLabel: String?,
    val skipLabel: String?,
)
