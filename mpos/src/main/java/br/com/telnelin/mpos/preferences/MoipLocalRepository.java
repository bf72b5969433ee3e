/*
 * Keeps the SDK session in a private SharedPreferences file through one process-wide instance. The
 * file holds the environment flag, the authentication, an external id and a soft descriptor.
 * initialize must run before getInstance, which otherwise returns null. Writes use apply, so they
 * return before reaching disk but are seen at once by later reads through the same preferences.
 */
package br.com.telnelin.mpos.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.telnelin.mpos.authentication.Authentication;
import br.com.telnelin.mpos.authentication.BasicAuth;
import br.com.telnelin.mpos.authentication.OAuth;

/**
 * Session data of the SDK (environment, authentication, account), kept in SharedPreferences so a
 * later validate finds them again.
 */
public class MoipLocalRepository {
    private static final String PREFERENCES_NAME = "MoipLocalRepository";

    private static final String KEY_SANDBOX = "sandbox";
    private static final String KEY_AUTH_TYPE = "authType";
    private static final String KEY_AUTH_TOKEN = "authToken";
    private static final String KEY_AUTH_KEY = "authKey";
    private static final String KEY_EXTERNAL_ID = "externalId";
    private static final String KEY_SOFT_DESCRIPTOR = "softDescriptor";

    private static final String OAUTH = "oauth";
    private static final String BASIC = "basic";

    private final SharedPreferences sharedPreferences;
    /**
     * Shared by every caller; it is set once by initialize and never replaced.
     */
    private static MoipLocalRepository instance;

    private MoipLocalRepository(Context context) {
        // MODE_PRIVATE limits the file to this app's uid.
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the repository once; later calls keep the first one.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new MoipLocalRepository(context);
        }
    }

    /**
     * Null until initialize has run.
     */
    public static MoipLocalRepository getInstance() {
        return instance;
    }

    public boolean isSandbox() {
        // When the flag was never written, it reads false, so the production environment is the
        // default.
        return sharedPreferences.getBoolean(KEY_SANDBOX, false);
    }

    public void sandbox() {
        sharedPreferences.edit().putBoolean(KEY_SANDBOX, true).apply();
    }

    public void production() {
        sharedPreferences.edit().putBoolean(KEY_SANDBOX, false).apply();
    }

    /**
     * Keeps the kind of authentication and its values; null removes it.
     */
    public void saveAuthentication(Authentication authentication) {
        // Clears all three auth keys first. Switching from BasicAuth to OAuth then leaves no old
        // key behind, and an unknown Authentication type or null leaves none at all.
        SharedPreferences.Editor editor = sharedPreferences.edit()
                .remove(KEY_AUTH_TYPE).remove(KEY_AUTH_TOKEN).remove(KEY_AUTH_KEY);
        if (authentication instanceof OAuth) {
            editor.putString(KEY_AUTH_TYPE, OAUTH)
                    .putString(KEY_AUTH_TOKEN, ((OAuth) authentication).getAccessToken());
        } else if (authentication instanceof BasicAuth) {
            editor.putString(KEY_AUTH_TYPE, BASIC)
                    .putString(KEY_AUTH_TOKEN, ((BasicAuth) authentication).getToken())
                    .putString(KEY_AUTH_KEY, ((BasicAuth) authentication).getKey());
        }
        // All removals and puts commit together in one apply.
        editor.apply();
    }

    public Authentication getAuthentication() {
        // The Authentication is rebuilt from the stored strings, giving a new object on every
        // call.
        String type = sharedPreferences.getString(KEY_AUTH_TYPE, null);
        String token = sharedPreferences.getString(KEY_AUTH_TOKEN, null);
        if (OAUTH.equals(type)) {
            return new OAuth(token);
        } else if (BASIC.equals(type)) {
            // A missing key reads as null and is passed to BasicAuth as is.
            return new BasicAuth(token, sharedPreferences.getString(KEY_AUTH_KEY, null));
        }
        // Also reached after clear, or when nothing was saved.
        return null;
    }

    public String getExternalId() {
        return sharedPreferences.getString(KEY_EXTERNAL_ID, null);
    }

    public void saveExternalId(String externalId) {
        sharedPreferences.edit().putString(KEY_EXTERNAL_ID, externalId).apply();
    }

    public String getSoftDescriptor() {
        return sharedPreferences.getString(KEY_SOFT_DESCRIPTOR, null);
    }

    public void saveSoftDescriptor(String softDescriptor) {
        sharedPreferences.edit().putString(KEY_SOFT_DESCRIPTOR, softDescriptor).apply();
    }

    /**
     * Wipes every key, including the sandbox flag, which then reads as production again.
     */
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * True only while a known auth type is stored.
     */
    public boolean isLogged() {
        return getAuthentication() != null;
    }
}
