package app.net.intercept;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.account.cache.AccessTokenStore;
import app.image.request.RequestMarker;

import com.zenmelin.mf.App;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

import q.b0;
import q.d0;
import q.v;

/**
 * 在请求头中加入 access_token、版本号、设备和平台等公共信息
 */
public final class AuthHeaderInterceptor implements v {

	public final RequestMarker provider;

	/**
	 * access_token, version and device are added only when provider is non-null, which the
	 * constructor guarantees; platform is added in every case.
	 */
	@Override
	public d0 intercept(v.a chain) throws IOException {
		q.i0.f.f realChain = (q.i0.f.f) chain;
		b0 request = realChain.f;
		b0.a builder = request.c();
		if (provider != null) {
			String accessToken = AccessTokenStore.Companion.instance().getAccessToken();
			// A missing token is still sent, as an empty value.
			builder.a("access_token", accessToken == null ? "" : accessToken);
			String versionName = null;
			PackageManager manager = App.Companion.getContext().getPackageManager();
			// If the version lookup fails, the error is logged and "1.0.0" is sent instead.
			try {
				PackageInfo info = manager.getPackageInfo(App.Companion.getContext().getPackageName(), 0);
				versionName = info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			builder.a("version", versionName != null ? versionName : "1.0.0");
			builder.a("device", "android");
		}
		builder.c.a("platform", "android");
		d0 response = realChain.a(builder.a());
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
