/*
 * Starts the SDK and checks it is ready: state is cleared, authentication and the environment are
 * set, then the pin pad configuration and the account are fetched over the network. The calls run
 * in a chain through Retrofit's enqueue. The pin pad token is checked first. Only when it yields a
 * serial does PlugPagManager start and the account load. Every path ends with the caller's
 * InitCallback getting onSuccess or onError.
 */
package br.com.telnelin.mpos.setup;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.telnelin.mpos.MoipMpos;
import br.com.telnelin.mpos.MoipService;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.api.client.MoipClient;
import br.com.telnelin.mpos.api.model.MoipPPToken;
import br.com.telnelin.mpos.api.model.account.MoipAccount;
import br.com.telnelin.mpos.authentication.Authentication;
import br.com.telnelin.mpos.callback.InitCallback;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.helper.SecurityHelper;
import br.com.telnelin.mpos.logging.EventType;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.preferences.SdkSharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoipManager {

    public static void initialize(@NonNull final Context context, MoipMpos.Environment environment, Authentication authentication, @NonNull final InitCallback callback) {
        // The application context is passed instead of the caller's context, so an activity passed
        // in is not held.
        MoipService.initialize(context.getApplicationContext());
        // Clearing runs before the new authentication and environment are applied, so the values
        // set below are the ones left in place.
        MoipService.clear();
        MoipClient.clear();

        MoipService.setAuthentication(authentication);
        PaymentFlowHelper.initialize(context);
        setEnvironment(environment);
        // Returns at once; the result reaches the callback later, from the enqueued requests.
        fetchPinPadConfig(context, callback);
    }

    public static void validate(@NonNull final Context context, @NonNull final InitCallback callback) {
        // If no reset is flagged in shared preferences, the callback succeeds without any network
        // call.
        if (!SdkSharedPreferences.getInstance(context).needReset()) {
            callback.onSuccess();

            return;
        }

        MoipMpos.Environment environment;
        // A reset re-runs initialize with the current sandbox flag and the stored authentication,
        // so the environment and credentials are kept.
        if (MoipService.isSandbox()) {
            environment = MoipMpos.Environment.SANDBOX;
        } else {
            environment = MoipMpos.Environment.PRODUCTION;
        }

        initialize(context, environment, MoipService.getAuthentication(), callback);
    }

    // Fetches the account unless both the external id and the soft descriptor are cached
    static void loadAccount(Context context, InitCallback callback) {
        if (!MoipService.hasExternalId() || !MoipService.hasSoftDescriptor()) {
            MoipClient.getInstance().getMoipService().getAccount().enqueue(new Callback<MoipAccount>() {
                @Override
                public void onResponse(Call<MoipAccount> call, Response<MoipAccount> response) {
                    if (response.isSuccessful()) {
                        MoipAccount account = response.body();

                        if (account != null) {
                            // The id is saved whenever a body arrives, even if the soft descriptor
                            // is left unsaved.
                            MoipService.saveExternalId(account.getId());

                            // A blank descriptor such as "  " trims to empty and is not saved, so
                            // a later call still finds it missing and fetches the account again.
                            if (account.getSoftDescriptor() != null && !account.getSoftDescriptor().trim().isEmpty()) {
                                MoipService.saveSoftDescriptor(account.getSoftDescriptor());
                            }

                            // The analytics log is initialized before onSuccess, on both the
                            // fetched and the cached path.
                            SegmentLog.initialize(context);
                            callback.onSuccess();
                        } else {
                            callback.onError(MposErrorList.POS_GET_SETTINGS);
                        }
                    } else {
                        callback.onError(MposErrorList.POS_GET_SETTINGS);
                        // Non-2xx responses log the real HTTP status code and message.
                        SegmentLog.getInstance(context).eventLog(EventType.MOIP_ACCOUNT_ERROR, response.code(), response.message());
                    }
                }

                @Override
                public void onFailure(Call<MoipAccount> call, Throwable t) {
                    // Network failures have no HTTP status, so 500 is logged with the exception
                    // message.
                    SegmentLog.getInstance(context).eventLog(EventType.MOIP_ACCOUNT_ERROR, 500, t.getMessage());
                    callback.onError(MposErrorList.POS_GET_SETTINGS);
                }
            });
        } else {
            SegmentLog.initialize(context);
            callback.onSuccess();
        }
    }

    private static void fetchPinPadConfig(@NonNull final Context context, @NonNull final InitCallback callback) {
        MoipClient.getInstance()
                .getMoipService()
                .getPinPadConfig()
                .enqueue(new Callback<MoipPPToken>() {
                    @Override
                    public void onResponse(Call<MoipPPToken> call, Response<MoipPPToken> response) {
                        if (response.isSuccessful()) {
                            MoipPPToken moipPPToken = response.body();

                            if (moipPPToken != null) {
                                // A null serial means the token was rejected, and initialization
                                // stops with POS_GET_SETTINGS.
                                String serial = SecurityHelper.validate(moipPPToken.getToken());
                                if (serial != null) {
                                    // PlugPagManager gets the same callback, and the account load
                                    // starts right after it with that callback too.
                                    PlugPagManager.initialize(context, serial, callback);

                                    loadAccount(context, callback);
                                } else {
                                    callback.onError(MposErrorList.POS_GET_SETTINGS);
                                }
                            } else {
                                callback.onError(MposErrorList.POS_GET_SETTINGS);
                            }
                        } else {
                            callback.onError(MposErrorList.POS_GET_SETTINGS);
                        }
                    }

                    @Override
                    public void onFailure(Call<MoipPPToken> call, Throwable t) {
                        callback.onError(MposErrorList.POS_GET_SETTINGS);
                    }
                });
    }

    private static void setEnvironment(MoipMpos.Environment environment) {
        // Only SANDBOX and PRODUCTION are handled; a null environment throws NullPointerException
        // at this switch.
        switch (environment) {
            case SANDBOX:
                MoipService.sandbox();
                break;
            case PRODUCTION:
                MoipService.production();
                break;
        }
    }
}
