// Stand-in for HUAWEI HMS (not served; replaces com.huawei.hms.auth.api.signin.HuaweiIdSignInClient).
// silentSignIn succeeds only with the account a test set (HuaweiIdSignIn.setTestAccount); else it
// fails with 2001 (not signed in), and the interactive sign-in (signInIntent) reports a cancel.
package com.huawei.hms.auth.api.signin;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignInClient {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.signIn";

    public Task<SignInHuaweiId> silentSignIn() {
        SignInHuaweiId account = HuaweiIdSignIn.testAccount;
        return account != null ? Task.forResult(account) : Task.<SignInHuaweiId>forException(new ApiException(new Status(2001)));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
