package br.com.telnelin.mpos.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class SdkSharedPreferences {
    private static final String PREFERENCES_NAME = "WirecardSdk";

    private static final String KEY_LAST_HOUR = "lastHour";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_RESET = "sakReset";

    private static final int DEFAULT_LIMIT = 10;

    private final SharedPreferences sharedPreferences;
    private static SdkSharedPreferences instance;

    private SdkSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lazily built singleton; later calls ignore their context and return the first instance.
     */
    public static SdkSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSharedPreferences(context);
            // Stamping the time on first creation makes the first needReset call report a fresh
            // connection.
            if (!instance.sharedPreferences.contains(KEY_LAST_HOUR)) {
                instance.saveLastHour();
            }
        }
        return instance;
    }

    private void saveLastHour() {
        long time = Calendar.getInstance().getTimeInMillis();
        instance.sharedPreferences.edit().putLong(KEY_LAST_HOUR, time).apply();
    }

    // A reset is needed when any of the flags is set; the flags are consumed on the way.
    public boolean needReset() {
        boolean reset = sharedPreferences.getBoolean(KEY_RESET, false);
        boolean freshConnection = isConnectionFresh();
        boolean defaultLimit = hasDefaultLimit();
        handleReset(reset, freshConnection, defaultLimit);
        return reset || freshConnection || defaultLimit;
    }

    private void handleReset(boolean reset, boolean freshConnection, boolean defaultLimit) {
        if (defaultLimit) {
            resetLimit();
        }
        if (reset) {
            clearReset();
        }
        if (freshConnection) {
            // Restamping here means checks less than an hour apart keep reporting fresh.
            saveLastHour();
        }
    }

    /**
     * A missing limit reads as DEFAULT_LIMIT; storing 0 stops later default matches.
     */
    private void resetLimit() {
        sharedPreferences.edit().putInt(KEY_LIMIT, 0).apply();
    }

    private boolean hasDefaultLimit() {
        return sharedPreferences.getInt(KEY_LIMIT, DEFAULT_LIMIT) == DEFAULT_LIMIT;
    }

    private void clearReset() {
        sharedPreferences.edit().putBoolean(KEY_RESET, false).apply();
    }

    /**
     * Fresh means stamped within the last hour: stamp 10:30, now 11:00 checks 10:00 < 10:30.
     */
    private boolean isConnectionFresh() {
        Calendar now = Calendar.getInstance();
        long lastRun = sharedPreferences.getLong(KEY_LAST_HOUR, now.getTimeInMillis());
        now.add(Calendar.HOUR, -1);
        return now.getTimeInMillis() < lastRun;
    }

}
