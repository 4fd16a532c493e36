/*
 * Declares an activity that inherits all its behavior from WXCallbackActivity and adds nothing.
 */
package com.zenmelin.mf.android.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
