/*
 * Empty subclass that takes all its WeChat callback handling from WXCallbackActivity.
 */
package com.fenvanor.kk.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {}
