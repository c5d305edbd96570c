package com.quavaren.wallaby;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Puts the app's User-Agent on every request of the OkHttp client.
 */
public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // header() replaces any User-Agent already on the request.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
