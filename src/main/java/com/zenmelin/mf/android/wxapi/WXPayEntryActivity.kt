/*
 * Declares an activity whose whole behavior comes from WXPayHandlerActivity, with no additions.
 */
package com.zenmelin.mf.android.wxapi

import com.zenmelin.base.mgrs.pay.wxpay.WXPayHandlerActivity

class WXPayEntryActivity : WXPayHandlerActivity()
