/*
 * Mutable per-session account extras: two optional expiry timestamps, an identity flag and a
 * balance. copyFrom refreshes three of these from a MemberModel. The two validity checks compare
 * an expiry against a caller-supplied time, so their answers can change after copyFrom runs.
 * equals and hashCode cover all four fields.
 */
package app.login.model;

import app.model.misc.MemberModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoggedInExtra {

    @Nullable public Long vipExpired;

    @Nullable public Long primaryVipExpired;

    public boolean identifyFlag;

    // 货币余额
    public int kbBalance;

    public LoggedInExtra(@Nullable Long vipExpired, @Nullable Long primaryVipExpired,
                         boolean identifyFlag, int kbBalance) {
        this.vipExpired = vipExpired;
        this.primaryVipExpired = primaryVipExpired;
        this.identifyFlag = identifyFlag;
        this.kbBalance = kbBalance;
    }

    /**
     * Leaves identifyFlag untouched; only the two expiries and the balance are overwritten, and a
     * null expiry from the model is copied as null.
     */
    public final void copyFrom(@NotNull MemberModel model) {
        this.vipExpired = model.vipExpire;
        this.primaryVipExpired = model.chatVipExpire;
        this.kbBalance = model.balance;
    }

    /**
     * A null expiry counts as not valid; otherwise the expiry is valid up to and including
     * lastTime. For example, expiry 1000 with lastTime 1000 gives true, and with lastTime 1001
     * gives false.
     */
    public final boolean isVipValid(long lastTime) {
        if (vipExpired == null) {
            return false;
        }
        return vipExpired >= lastTime;
    }

    public final boolean isPrimaryVipValid(long lastTime) {
        if (primaryVipExpired == null) {
            return false;
        }
        return primaryVipExpired >= lastTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof LoggedInExtra) {
                LoggedInExtra that = (LoggedInExtra) other;
                if (Intrinsics.areEqual(vipExpired, that.vipExpired)
                        && Intrinsics.areEqual(primaryVipExpired, that.primaryVipExpired)
                        && identifyFlag == that.identifyFlag && kbBalance == that.kbBalance) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The fields are mutable, so the hash changes after copyFrom or any field write; an instance
     * held in a hash set or used as a map key must not be changed while it is there.
     */
    @Override
    public int hashCode() {
        int result = (vipExpired != null ? vipExpired.hashCode() : 0) * 31;
        result = (result + (primaryVipExpired != null ? primaryVipExpired.hashCode() : 0)) * 31;
        return (result + (identifyFlag ? 1 : 0)) * 31 + kbBalance;
    }

    @Override
    @NotNull
    public String toString() {
        return new StringBuilder("LoggedInExtra(vipExpired=").append(vipExpired)
                .append(", primaryVipExpired=").append(primaryVipExpired)
                .append(", identifyFlag=").append(identifyFlag)
                .append(", kbBalance=").append(kbBalance).append(")").toString();
    }

}
