// Stand-in for HUAWEI HMS (not served; replaces com.huawei.hms.auth.api.signin.HuaweiIdSignIn; a
// sign-in service). No Huawei ID is reachable: a sign-in reports cancelled (status 2012) unless a
// test has set an account with setTestAccount.
package com.huawei.hms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignIn {
    static volatile SignInHuaweiId testAccount;

    /** For tests: the account the user signs in with (null: the user cancels). */
    public static void setTestAccount(SignInHuaweiId account) {
        testAccount = account;
    }

    public static HuaweiIdSignInClient getClient(Activity activity, HuaweiIdSignInOptions options) {
        return new HuaweiIdSignInClient();
    }

    public static Task<SignInHuaweiId> getSignedInAccountFromIntent(Intent data) {
        SignInHuaweiId account = testAccount;
        return account != null ? Task.forResult(account) : Task.<SignInHuaweiId>forException(new ApiException(new Status(2012)));
    }
}
