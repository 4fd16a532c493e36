/*
 * Gives analytics code one shared entry point for identity values. The AGC token and the AAID are
 * read through IdentityHelper, and the push token comes from the config cache or stored
 * preferences. Other strings come from StorageUtil, and all of these use the context set once
 * through setContext.
 */
package com.huawei.hianalytics.identity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.core.common.config.global.ConfigManager;
import com.huawei.hianalytics.core.common.prefs.PreferencesUtil;
import com.huawei.hianalytics.core.common.storage.StorageUtil;

public class PushTokenManager {
    public static PushTokenManager instance;
    public Context context;

    public static PushTokenManager getInstance() {
        synchronized (PushTokenManager.class) {
            if (instance == null) {
                instance = new PushTokenManager();
            }
            return instance;
        }
    }

    /**
     * Only the first context is kept and later calls are ignored. The methods that use context
     * depend on this being called first.
     */
    public void setContext(Context argContext) {
        if (this.context == null) {
            this.context = argContext;
        }
    }

    public String getToken() {
        return IdentityHelper.getToken();
    }

    public String getAaid() {
        return IdentityHelper.getAaid();
    }

    public void initAppAaid() {
        IdentityHelper.syncAaid(this.context);
    }

    /**
     * Falls back to the "push_token" entry of the "global_v2" preferences when the config holds no
     * token. That value is written back into the config so later calls skip the preference read.
     * If both are empty, "" is returned.
     */
    public String getPushToken() {
        String pushToken = ConfigManager.getInstance().getConfig().getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = PreferencesUtil.getString(this.context, "global_v2", "push_token", "");
            ConfigManager.getInstance().getConfig().setPushToken(pushToken);
        }
        return pushToken;
    }

    public String getString(String argKey, String argDefault) {
        return StorageUtil.getString(this.context, argKey, argDefault);
    }

    public String getStringFromCache(String argKey, String argDefault) {
        return StorageUtil.getStringFromCache(this.context, argKey, argDefault);
    }
}
