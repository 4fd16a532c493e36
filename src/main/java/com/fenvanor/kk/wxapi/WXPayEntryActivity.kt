package com.fenvanor.kk.wxapi

import com.zenmelin.base.mgrs.pay.wxpay.WXPayHandlerActivity

/**
 * 微信支付回调接口
 */
class WXPayEntryActivity : WXPayHandlerActivity()
