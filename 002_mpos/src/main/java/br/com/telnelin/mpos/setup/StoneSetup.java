/*
 * Starts the Stone SDK for the app, makes sure an account soft descriptor is cached in
 * MoipSharedPreferences, and activates the app when no user is returned. init reports readiness
 * through InitCallback, either at once or after activation finishes; the account lookup reports
 * its errors to the same InitCallback independently of that result.
 */
package br.com.telnelin.mpos.setup;

import android.content.Context;
import android.util.Log;

import br.com.telnelin.android.Moip;
import br.com.telnelin.android.callback.MoipCallback;
import br.com.telnelin.android.helper.MoipSharedPreferences;
import br.com.telnelin.mpos.callback.InitCallback;
import br.com.telnelin.mpos.helper.ErrorHandler;
import br.com.telnelin.mpos.mapper.StoneErroMapper;
import br.com.telnelin.resource.Account;

import java.util.ArrayList;
import java.util.List;

import stone.application.StoneStart;
import stone.application.interfaces.StoneCallbackInterface;
import stone.providers.ActiveApplicationProvider;
import stone.user.UserModel;

public class StoneSetup {

    public static void init(final Context context, final InitCallback initCallback) {
        final List<UserModel> listOfUser = StoneStart.init(context);

        // Runs before the activation decision, so the account request is made whether or not
        // activation follows.
        setupAccountInformation(context, initCallback);

        // A null user list leads to activation; any non-null list, even an empty one, is treated
        // as ready and reports success at once.
        if (listOfUser == null) {
            activate(context, initCallback);
        }
        else {
            initCallback.onSuccess();
        }
    }

    private static void activate(final Context context, final InitCallback initCallback) {
        final List<String> stoneCodeToActiveList = new ArrayList<>();
        stoneCodeToActiveList.add("YOUR_STONE_CODE");

        final ActiveApplicationProvider activeApplicationProvider = new ActiveApplicationProvider(context);

        // Turns off the library's built-in activation UI, so the outcome is delivered through the
        // callback set below.
        activeApplicationProvider.useDefaultUI(false);
        activeApplicationProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                initCallback.onSuccess();
            }

            @Override
            public void onError() {
                final StoneErroMapper stoneErroMapper = new StoneErroMapper();
                // StoneErroMapper converts the provider's error list into the error passed to
                // InitCallback.
                initCallback.onError(stoneErroMapper.map(activeApplicationProvider.getListOfErrors()));
            }
        });

        activeApplicationProvider.activate(stoneCodeToActiveList);
    }

    private static void setupAccountInformation(final Context context, final InitCallback initCallback) {
        // setInstance has to run before any getInstance call below.
        MoipSharedPreferences.setInstance(context);

        // The account is fetched only when no soft descriptor is stored yet.
        if (!MoipSharedPreferences.getInstance().hasSoftDescriptor()) {
            Moip.getAccount(new MoipCallback<Account>() {
                @Override
                public void success(final Account account) {
                    // Only a non-blank descriptor is saved: a value of "   " trims to empty and is
                    // skipped, so the next init fetches the account again.
                    if (account.getSoftDescriptor() != null && !account.getSoftDescriptor().trim().isEmpty()) {
                        MoipSharedPreferences.getInstance().saveSoftDescriptor(account.getSoftDescriptor());
                        Log.d("success", "softDescriptor saved on shared preferences");
                    }
                }

                @Override
                public void validationError(final List<br.com.telnelin.resource.Error> list) {
                    initCallback.onError(ErrorHandler.handle(list));
                }

                @Override
                public void unexpectedError(final Exception ex) {
                    Log.e("unexpectedError", ex.toString());
                    initCallback.onError(ErrorHandler.handle(ex));
                }
            });
        }
    }
}
