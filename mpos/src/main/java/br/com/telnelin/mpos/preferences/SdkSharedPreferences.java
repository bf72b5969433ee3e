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
            // Stamping the time on first creation starts the first hour from here.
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
            // Restamping starts the next hour, so this reports true at most once an hour.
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
     * A fresh connection is due when the stamp is an hour old or more: stamp 9:30, now 11:00
     * checks 10:00 >= 9:30.
     */
    private boolean isConnectionFresh() {
        Calendar now = Calendar.getInstance();
        long lastRun = sharedPreferences.getLong(KEY_LAST_HOUR, now.getTimeInMillis());
        now.add(Calendar.HOUR, -1);
        return now.getTimeInMillis() >= lastRun;
    }

}
