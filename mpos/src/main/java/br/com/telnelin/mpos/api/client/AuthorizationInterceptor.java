/*
 * OkHttp interceptor that puts the Authorization header on each outgoing API request when it was
 * built with an Authentication.
 */
package br.com.telnelin.mpos.api.client;

import br.com.telnelin.mpos.authentication.Authentication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the authentication's header on every request; without an authentication nothing is added.
 */
public class AuthorizationInterceptor implements Interceptor {

    private final Authentication authentication;

    public AuthorizationInterceptor(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Request objects are immutable, so a rebuilt copy replaces the original. header() is read
        // again on every call, and header() replaces any Authorization value the request already
        // had.
        Request request = chain.request();
        if (authentication != null) {
            request = request.newBuilder().header("Authorization", authentication.header()).build();
        }
        return chain.proceed(request);
    }
}
