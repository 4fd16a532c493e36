/*
 * An OkHttp interceptor. When enabled is false, it only forwards the chain. Otherwise it logs
 * before proceeding and times the proceed call, so the time covers the rest of the chain and the
 * server.
 */
package app.net.intercept;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug logging: each request's method and url, then its HTTP code and time taken, under tag.
 */
public final class HttpCodeInterceptor implements Interceptor {

	private final String tag;

	private final boolean enabled;

	public HttpCodeInterceptor(String tag, boolean enabled) {
		this.tag = tag;
		this.enabled = enabled;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		if (!enabled) {
			return chain.proceed(request);
		}
		Log.d(tag, "--> " + request.method() + " " + request.url());
		long start = System.nanoTime();
		Response response = chain.proceed(request);
		// Nanoseconds divided by 1,000,000 give whole milliseconds, so 2,499,999 ns logs as 2ms.
		Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000L + "ms)");
		return response;
	}
}
