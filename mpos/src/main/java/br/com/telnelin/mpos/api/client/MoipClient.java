/*
 * Builds one shared Retrofit client for the MoipAPI interface, with a 20-second connect timeout
 * and an interceptor that adds MoipService's authentication to requests. The base URL and
 * credentials are fixed when the client is built, so getInstance() keeps returning that
 * configuration until clear() drops it and the next call rebuilds.
 */
package br.com.telnelin.mpos.api.client;

import br.com.telnelin.mpos.MoipService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoipClient {
    public static final String PRODUCTION = "https://api.telnelin.com.br";
    public static final String SANDBOX = "https://sandbox.telnelin.com.br";
    /** System property that points the client at another server, such as the local API stand-in. */
    public static final String BASE_URL_PROPERTY = "mpos.api.url";
    private final MoipAPI moipAPI;
    private static MoipClient instance = null;


    public MoipClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS);
        // Authentication is read once here, so a change to it only takes effect after clear() and
        // a new getInstance().
        builder.addInterceptor(new AuthorizationInterceptor(MoipService.getAuthentication()));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(setupBaseUrl())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        moipAPI = retrofit.create(MoipAPI.class);

    }

    public static MoipClient getInstance() {
        if (instance == null) {
            instance = new MoipClient();
        }
        return instance;
    }

    public static HttpLoggingInterceptor setupHttpLogging() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    public static String setupBaseUrl() {
        // The property wins over the sandbox flag: if it is set, that URL is used even when
        // MoipService.isSandbox() is true.
        if (System.getProperty(BASE_URL_PROPERTY) != null) {
            return System.getProperty(BASE_URL_PROPERTY);
        }
        if (MoipService.isSandbox()) {
            return SANDBOX;
        }
        return PRODUCTION;
    }

    public MoipAPI getMoipService() {
        return moipAPI;
    }

    /**
     * The next getInstance() then builds a new client, picking up the current URL choice and
     * authentication.
     */
    public static void clear() {
        instance = null;
    }
}
