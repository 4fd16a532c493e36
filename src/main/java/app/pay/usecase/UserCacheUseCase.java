/*
 * Use case that registers the current session user's id as the push alias and then reports success
 * with no payload. The constructor ignores its MainDataHolder argument.
 */
package app.pay.usecase;

import android.app.Application;
import android.content.Context;

import app.account.cache.UserSessionCache;
import app.core.AppHolder;
import app.image.request.ApiResult;
import app.main.data.MainDataHolder;
import app.push.PushManager;
import app.ui.base.UseCase;

import com.zenmelin.base.model.SimpleUser;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserCacheUseCase implements UseCase {

    public UserCacheUseCase(@NotNull MainDataHolder repository) {

    }

    @Nullable
    public final Object cacheUser() {
        SimpleUser user = UserSessionCache.INSTANCE.getSimpleUser();
        PushManager pushManager = PushManager.INSTANCE;

        Application application = AppHolder.application;
        // A missing application ends the call with a NullPointerException before any push setup
        // happens.
        if (application == null) {
            Intrinsics.throwNpe();
        }
        Context context = application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "application!!.applicationContext");
        pushManager.setAlias2(context, user.getId());
        // Always a success result with null data, whatever the alias call did.
        return new ApiResult.Success<>(null);
    }

}
