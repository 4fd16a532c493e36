// Stand-in for Umeng U-Share's UMShareAPI (com.umeng.socialize, not served; a sign-in/share
// service). A sign-in (getPlatformInfo) reports cancelled unless a test has set an account for the
// platform with setTestAccount, in which case it completes with that account's fields (uid, name,
// gender, iconurl ...). isInstall asks the package manager for the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code Umeng passes for "get user info". */
    public static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests: the account a platform signs in with (null: the user cancels). */
    public static synchronized void setTestAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(account));
        }
    }

    static synchronized Map<String, String> accountOf(SHARE_MEDIA platform) {
        Map<String, String> account = accounts.get(platform);
        return account == null ? null : new HashMap<>(account);
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The outcome arrives later on the main thread, as when the user comes back from the platform's app. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = accountOf(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            } else {
                listener.onComplete(platform, ACTION_GET_PROFILE, account);
            }
        });
    }

    /** Results come back through the listeners directly; nothing waits on an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
