/*
 * Fetches an AGConnect credentials token asynchronously and caches its string in a single, eagerly
 * created instance. syncToken2 issues the getTokens request under a lock, and its success listener
 * stores the token string. getToken briefly tries the same lock and returns the cached value.
 * Failures and missing AGConnect classes are logged, not thrown.
 */
package com.huawei.hianalytics.identity;

import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hianalytics.core.common.log.Logger;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TokenProcessor {
    public static TokenProcessor ins = new TokenProcessor();
    public final Lock lock = new ReentrantLock();
    /**
     * Cached token string. It is "" until a sync succeeds with a non-empty token.
     */
    public String token = "";

    public static class TokenFailureListener implements OnFailureListener {
        public void onFailure(Exception e) {
            Logger.error("AGCToken", "failed: " + e.getMessage());
        }
    }

    public static TokenProcessor getInstance() {
        return ins;
    }

    /**
     * Each call issues a new getTokens request. The lock is released as soon as the listeners are
     * attached, and the token field is updated later in the callback. Every branch unlocks before
     * leaving, including the one that rethrows Errors.
     */
    public void syncToken2() {
        try {
            this.lock.lock();
            AGConnectInstance.getInstance().getService(CredentialsProvider.class).getTokens().addOnSuccessListener(new OnSuccessListener<Token>() {
                public void onSuccess(Token token) {
                    String string = token.getTokenString();
                    // An empty token string leaves the previously cached token in place rather
                    // than clearing it.
                    if (!TextUtils.isEmpty(string)) {
                        TokenProcessor.this.token = string;
                    } else {
                        Logger.info("AGCToken", "token is empty");
                    }
                    Logger.debug("AGCToken", "success: " + token.getExpiration());
                }
            }).addOnFailureListener(new TokenFailureListener());
            try {
                this.lock.unlock();
            } catch (Exception e) {
                Logger.warn("TokenProcessor", "unlock error");
            }
        } catch (NoClassDefFoundError noClassDefFoundError) {
            Logger.error("TokenProcessor", "syncToken(): agc class not found");
            try {
                this.lock.unlock();
            } catch (Exception e2) {
                Logger.warn("TokenProcessor", "unlock error");
            }
        } catch (Exception e3) {
            Logger.error("TokenProcessor", "syncToken(): unknown exception on the HMS SDK.");
            try {
                this.lock.unlock();
            } catch (Exception e4) {
                Logger.warn("TokenProcessor", "unlock error");
            }
        } catch (Throwable th) {
            try {
                this.lock.unlock();
            } catch (Exception e5) {
                Logger.warn("TokenProcessor", "unlock error");
            }
            throw th;
        }
    }

    public String getToken() {
        // Waits up to one second for a running sync; the unlock fails and is logged when the lock was not acquired.
        try {
            if (this.lock.tryLock(1000L, TimeUnit.MILLISECONDS)) {
                Logger.info("TokenProcessor", "get token");
            }
        } catch (InterruptedException e) {
            Logger.warn("TokenProcessor", "ReentrantLock interrupted exception");
        } finally {
            try {
                this.lock.unlock();
            } catch (Exception e2) {
                Logger.warn("TokenProcessor", "unlock error");
            }
        }
        return this.token;
    }
}
