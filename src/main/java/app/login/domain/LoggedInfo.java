/*
 * Immutable value holder for a login result: an integer code, an optional flag, an optional user
 * and an optional third-party model. Both constructors fill the same four final fields; the second
 * substitutes defaults chosen by a bit mask. equals, hashCode and toString are all derived from
 * those four fields, so two instances with equal fields compare equal and hash alike.
 */
package app.login.domain;

import app.city.model.ThirdPartyModel;

import com.zenmelin.base.model.UserModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoggedInfo {

    public final int code;

    @Nullable public final Boolean needInfo;

    @Nullable public final UserModel user;

    @Nullable public final ThirdPartyModel thirdPartModel;

    public LoggedInfo(int code, @Nullable Boolean needInfo, @Nullable UserModel user,
                      @Nullable ThirdPartyModel thirdPartModel) {
        this.code = code;
        this.needInfo = needInfo;
        this.user = user;
        this.thirdPartModel = thirdPartModel;
    }

    /**
     * Bits other than 1 and 8 are ignored, and needInfo and user are always taken as passed; for
     * example, a mask of 9 yields code 0 and a null thirdPartModel whatever values were given for
     * them.
     */
    public LoggedInfo(int code, Boolean needInfo, UserModel user,
                      ThirdPartyModel thirdPartModel, int defaultsMask) {
        // bit 1 selects the default code (0), bit 8 the default thirdPartModel (null)
        int resolvedCode = (defaultsMask & 1) != 0 ? 0 : code;
        ThirdPartyModel resolvedModel = (defaultsMask & 8) != 0 ? null : thirdPartModel;
        this.code = resolvedCode;
        this.needInfo = needInfo;
        this.user = user;
        this.thirdPartModel = resolvedModel;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof LoggedInfo) {
                LoggedInfo that = (LoggedInfo) other;
                if (code == that.code && Intrinsics.areEqual(needInfo, that.needInfo) && Intrinsics.areEqual(user, that.user)
                        && Intrinsics.areEqual(thirdPartModel, that.thirdPartModel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, with null fields contributing
        // 0; this must keep covering the same fields as equals so that equal objects hash the
        // same.
        int result = code * 31;
        result = (result + (needInfo != null ? needInfo.hashCode() : 0)) * 31;
        result = (result + (user != null ? user.hashCode() : 0)) * 31;
        return result + (thirdPartModel != null ? thirdPartModel.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return new StringBuilder("LoggedInfo(code=").append(code).append(", needInfo=").append(needInfo)
                .append(", user=").append(user).append(", thirdPartModel=").append(thirdPartModel)
                .append(")").toString();
    }

}
