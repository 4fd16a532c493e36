// Stand-in for Umeng U-Share's WeChat callback activity (com.umeng.socialize.weixin.view, not
// served). WeChat opens <applicationId>.wxapi.WXEntryActivity with a sign-in or share result; no
// sign-in or share is ever pending with this stand-in, so the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
