/*
 * Declares a service that extends JCommonService and adds nothing.
 */
package com.zenmelin.base.mgrs.push

import cn.jpush.android.service.JCommonService

class PushService : JCommonService() {}
