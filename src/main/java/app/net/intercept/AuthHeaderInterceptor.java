/*
 * OkHttp interceptor that copies each outgoing request, adds shared headers and passes the copy on
 * down the chain. The token comes from AccessTokenStore and the version from the package manager,
 * and both are read again on every request. The constructor rejects a null provider, so the
 * provider branch in intercept runs for every instance.
 */
package app.net.intercept;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.account.cache.AccessTokenStore;
import app.image.request.RequestMarker;

import com.zenmelin.mf.App;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在请求头中加入 access_token、版本号、设备和平台等公共信息
 */
public final class AuthHeaderInterceptor implements Interceptor {

	public final RequestMarker provider;

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Interceptor.Chain realChain = chain;
		Request request = realChain.request();
		Request.Builder builder = request.newBuilder();
		if (provider != null) {
			String accessToken = AccessTokenStore.Companion.getInstance().getAccessToken();
			// A missing token is sent as an empty header value, not left out.
			builder.addHeader("access_token", accessToken == null ? "" : accessToken);
			String versionName = null;
			PackageManager manager = App.getInstance().getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(App.getInstance().getPackageName(), 0);
				versionName = info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the package lookup throws or gives no version name, "1.0.0" is sent instead.
			builder.addHeader("version", versionName != null ? versionName : "1.0.0");
			builder.addHeader("device", "android");
		}
		builder.addHeader("platform", "android");
		Response response = realChain.proceed(builder.build());
		return response;
	}

	/**
	 * provider 不能为空，为空时抛出 IllegalArgumentException
	 */
	public AuthHeaderInterceptor(@Nullable RequestMarker provider) {
		this.provider = provider;
		if (this.provider == null) {
			throw new IllegalArgumentException("the provider is NULL before use http");
		}
	}
}
