package com.bytedance.sdk.djx.core.business.view.controller

import com.bytedance.sdk.djx.params.DJXWidgetParam

/**
 * 控制类
 */
data class DJXDrawControllerParam(
    val hideLikeBtn: Boolean = false, // 隐藏喜欢按钮
    val hideFavorBtn: Boolean = false // 隐藏收藏按钮
) : DJXWidgetParam()
