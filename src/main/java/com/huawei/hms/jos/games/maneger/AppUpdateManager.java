/*
 * Checks through the update SDK whether the app market holds a newer build of a given package, and
 * opens a package's detail page in the market app. checkUpdate validates its inputs and that the
 * market app is installed. It then hands UpdateSdkAPI a GameCheckUpdateCallBack, which turns the
 * SDK's reply into either checkSuccess with the update size or checkFailed. One lazily created
 * instance is shared through get().
 */
package com.huawei.hms.jos.games.maneger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.io.Serializable;

public class AppUpdateManager {

    private static final String PACKAGE_NAME_APP_MARKET = "com.huawei.appmarket";

    public static final String TAG = "AppUpdateManager";

    public static AppUpdateManager instance;

    public interface CheckUpdateCallBack {

        void checkFailed();

        /**
         * Receives the update package size exactly as the SDK reports it.
         */
        void checkSuccess(int i);
    }

    /**
     * The synchronized method and the block both lock AppUpdateManager.class, so concurrent first
     * calls create a single instance.
     */
    public static synchronized AppUpdateManager get() {
        AppUpdateManager appUpdateManager;
        synchronized (AppUpdateManager.class) {
            if (instance == null) {
                instance = new AppUpdateManager();
            }
            appUpdateManager = instance;
        }
        return appUpdateManager;
    }

    /**
     * The checks run in order and the first problem wins. With a null callback there is no one to
     * tell, so it only logs. A version code of 0 for the market package is taken as not installed.
     * The int is the minimum acceptable version code.
     */
    public void checkUpdate(Context context, String str, int i, CheckUpdateCallBack checkUpdateCallBack) {
        if (checkUpdateCallBack == null) {
            HMSLog.w(TAG, "callBack can not be null");
        } else if (TextUtils.isEmpty(str)) {
            HMSLog.w(TAG, "packageName can not be empty");
            checkUpdateCallBack.checkFailed();
        } else if (context == null) {
            HMSLog.w(TAG, "context can not be null");
            checkUpdateCallBack.checkFailed();
        } else if (new PackageManagerHelper(context).getPackageVersionCode(PACKAGE_NAME_APP_MARKET) == 0) {
            checkUpdateCallBack.checkFailed();
            HMSLog.w(TAG, "not install appmarket");
        } else {
            UpdateSdkAPI.checkTargetAppUpdate(context, str, new GameCheckUpdateCallBack(str, i, checkUpdateCallBack));
        }
    }

    /**
     * Returns silently when there is no live current activity or the package name is empty. The
     * intent is bound to the market package, so no other app can answer it.
     */
    public void jumpToAppDetail(String str) {
        Activity currentActivity = InnerActivityManager.get().getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.putExtra("APP_PACKAGENAME", str);
            intent.setPackage(PACKAGE_NAME_APP_MARKET);
            currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HMSLog.e(TAG, "can not open hiapp");
        }
    }

    public static class GameCheckUpdateCallBack implements com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack {
        public final CheckUpdateCallBack callBack;
        public final int minVersionCode;
        public final String packageName;

        public GameCheckUpdateCallBack(String str, int i, CheckUpdateCallBack checkUpdateCallBack) {
            this.packageName = str;
            this.minVersionCode = i;
            this.callBack = checkUpdateCallBack;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // With a null intent, neither checkSuccess nor checkFailed is called.
            if (intent != null) {
                Serializable serializableExtra = intent.getSerializableExtra("updatesdk_update_info");
                if (serializableExtra instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) serializableExtra;
                    String package_ = apkUpgradeInfo.getPackage_();
                    int versionCode_ = apkUpgradeInfo.getVersionCode_();
                    int size_ = apkUpgradeInfo.getSize_();
                    StringBuilder sb = new StringBuilder();
                    sb.append("updatePackageName:");
                    sb.append(package_);
                    sb.append(",updateVersionCode");
                    sb.append(versionCode_);
                    sb.append(",size:");
                    sb.append(size_);
                    HMSLog.i(AppUpdateManager.TAG, sb.toString());
                    // The update must be for the same package and at least minVersionCode. With a
                    // minimum of 100, version 99 fails and version 100 succeeds, passing size_ on.
                    if (!this.packageName.equals(package_) || versionCode_ < this.minVersionCode) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("updatePackageName:");
                        sb2.append(package_);
                        sb2.append(",updateVersionCode");
                        sb2.append(versionCode_);
                        HMSLog.i(AppUpdateManager.TAG, sb2.toString());
                        this.callBack.checkFailed();
                        return;
                    }
                    this.callBack.checkSuccess(size_);
                    return;
                }
                HMSLog.w(AppUpdateManager.TAG, "info not instanceof ApkUpgradeInfo");
                this.callBack.checkFailed();
            }
        }

        /**
         * Every SDK callback other than a usable update info ends in checkFailed.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
            HMSLog.w(AppUpdateManager.TAG, "info not instanceof ApkUpgradeInfo");
            this.callBack.checkFailed();
        }

        @Override
        public void onMarketStoreError(int i) {
            this.callBack.checkFailed();
        }

        @Override
        public void onUpdateStoreError(int i) {
            this.callBack.checkFailed();
        }
    }
}
