/*
 * OkHttp interceptor that inspects JSON responses after the request has run and reports the server
 * error code and clock offset to the provider, which it casts to HttpErrorHandler. Reading the
 * body consumes it, so the text is parsed once and a new body with the same content type is built
 * for the returned response. Responses that are not JSON or have no body pass through unchanged.
 */
package app.net.intercept;

import app.error.HttpErrorHandler;
import app.image.request.RequestMarker;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ErrorCodeInterceptor implements Interceptor {
	public final RequestMarker provider;

	public ErrorCodeInterceptor(@Nullable RequestMarker provider) {
		this.provider = provider;
	}

	@Override public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
		Response response;
		// 获取当前请求
		Request request = chain.request();
		// 继续执行拦截链，拿到响应
		response = chain.proceed(request);

		ResponseBody body = response.body();
		int responseCode = response.code();
		if (body != null) {
			MediaType contentType = body.contentType();
			// Only a content subtype of exactly json is inspected: application/json qualifies, but
			// a subtype such as problem+json does not.
			if (contentType != null && Intrinsics.areEqual(contentType.subtype(), "json")) {
				String responseContent = null;
				try {
					int errorCode;
					long errorTime;
					responseContent = body.string();
					JSONObject jsonObject = new JSONObject(responseContent);
					// Reads code, then falls back to status, then to -103132, which marks the
					// field as absent; a code of 0 is also skipped below.
					errorCode = jsonObject.optInt("code", jsonObject.optInt("status", -103132));
					errorTime = jsonObject.optLong("time", jsonObject.optLong("timestamp", -103132L));
					// 如果 errorCode 有效，就交给 provider 处理
					if (errorCode != -103132 && errorCode != 0 && provider != null) {
						((HttpErrorHandler) provider).handleErrorCode(errorCode);
					}
					// Stores how far local time is ahead of the server time: with local time
					// 1000500 and time 1000000, the stored value is 500.
					if (errorTime != -103132L && provider != null) {
						((HttpErrorHandler) provider).lastErrorTime = System.currentTimeMillis() - errorTime;
					}
					ResponseBody body1 = ResponseBody.create(contentType, responseContent);
					Response.Builder builder = response.newBuilder();
					builder.body(body1);
					response = builder.build();
					return response;
				} catch (Exception e) {
					e.printStackTrace();
					// 解析失败时按 417 处理
					if (provider != null) {
						((HttpErrorHandler) provider).handleErrorCode(417);
					}
					// If reading the body itself failed, no content was captured and the original
					// response is returned unchanged.
					if (responseContent != null) {
						response = response.newBuilder().body(ResponseBody.create(contentType, responseContent)).build();
					}
				}
			}
		}
		return response;
	}
}
