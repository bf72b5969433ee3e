/*
 * Starts the Stone SDK and activates the stone code for the current environment, first
 * deactivating the ones already active when a reset is flagged, the code is absent or more than
 * one is active. init starts the SDK, requests account data through Moip.getAccount, picks the
 * production or sandbox code from MoipSharedPreferences and then activates, deactivates and
 * reactivates, or reports success at once. Deactivation walks the active codes one per success
 * callback and activates the configured code only after the last one. Provider errors are mapped
 * by StoneErroMapper and account errors by ErrorHandler, both to the same InitCallback, so it can
 * hear from both paths.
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
import br.com.telnelin.mpos.preferences.SdkSharedPreferences;
import br.com.telnelin.resource.Account;

import java.util.ArrayList;
import java.util.List;

import stone.application.StoneStart;
import stone.application.interfaces.StoneCallbackInterface;
import stone.providers.ActiveApplicationProvider;
import stone.user.UserModel;
import stone.utils.Stone;

public class StoneSetup {

    /**
     * Set in init before activate and isMissingStoneCode read it.
     */
    private static String stoneCode;

    public static void init(final Context context, final InitCallback initCallback){

        // A null list is taken as no active user, so activation follows directly.
        List<UserModel> listOfUser = StoneStart.init(context);
        Stone.setAppName("ExampleApp");

        // Must come before the environment check below, because it calls
        // MoipSharedPreferences.setInstance, which getInstance then reads. init goes on without
        // waiting for the account callback.
        setupAccountInformation(context, initCallback);

        // The production flag decides which code is activated and which one counts as already
        // present.
        stoneCode = MoipSharedPreferences.getInstance().isProduction() ?
                "<STONE_CODE_PRODUCTION>" : "<STONE_CODE_SANDBOX>";

        if (listOfUser == null) {
            activate(context, initCallback);
        } else if (needDeactivate(listOfUser, context)) {
            // Every active code is deactivated, the configured one included, before it is
            // activated again.
            List<String> stoneCodes = codesFromUserModels(listOfUser);
            deactivate(context, initCallback, stoneCodes, 0);
        } else {
            initCallback.onSuccess();
        }
    }

    private static boolean needDeactivate(List<UserModel> listOfUser, Context context){
        SdkSharedPreferences sdkSharedPreferences = SdkSharedPreferences.getInstance(context);
        // One active user holding the configured code with no reset flagged gives false and an
        // immediate onSuccess; two users give true even when one of them matches.
        return sdkSharedPreferences.needReset() || isMissingStoneCode(listOfUser) || listOfUser.size() > 1;
    }

    /**
     * Keeps the order of listOfUser, which gives deactivate its positions.
     */
    private static List<String> codesFromUserModels(List<UserModel> listOfUser){
        List<String> stoneCodes = new ArrayList<>();

        for (UserModel user : listOfUser) {
            stoneCodes.add(user.getStoneCode());
        }

        return stoneCodes;

    }

    /**
     * Returns true when no user's code equals the configured one, so an empty list also counts as
     * missing.
     */
    private static boolean isMissingStoneCode(List<UserModel> listOfUser){
        for (UserModel model : listOfUser) {
            if (model.getStoneCode().equals(stoneCode)) {
                return false;
            }
        }
        return true;
    }


    /**
     * With the default UI turned off, the outcome comes only through the connection callback:
     * success goes straight to initCallback, and an error sends the provider's error list through
     * StoneErroMapper.
     */
    private static void activate(final Context context, final InitCallback initCallback) {
        final ActiveApplicationProvider activeApplicationProvider = new ActiveApplicationProvider(context);
        activeApplicationProvider.useDefaultUI(false);

        activeApplicationProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                initCallback.onSuccess();
            }

            @Override
            public void onError() {
                StoneErroMapper stoneErroMapper = new StoneErroMapper();
                initCallback.onError(stoneErroMapper.map(activeApplicationProvider.getListOfErrors()));
            }
        });

        activeApplicationProvider.activate(stoneCode);
    }

    /**
     * Each call builds its own provider for the code at position; a success moves to the next
     * position and the last one triggers activate. With codes [A, B]: A is deactivated at 0, then
     * B at 1, then the configured code is activated. The first error stops the chain and is
     * reported.
     */
    private static void deactivate(final Context context, final InitCallback initCallback, final List<String> stoneCodes,
                                   final int position) {
        final ActiveApplicationProvider activeApplicationProvider = new ActiveApplicationProvider(context);
        activeApplicationProvider.useDefaultUI(false);
        activeApplicationProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                if (position == stoneCodes.size()-1) {
                    activate(context, initCallback);
                } else {
                    deactivate(context, initCallback, stoneCodes, position + 1);
                }
            }

            @Override
            public void onError() {
                StoneErroMapper stoneErroMapper = new StoneErroMapper();
                initCallback.onError(stoneErroMapper.map(activeApplicationProvider.getListOfErrors()));
            }
        });


        activeApplicationProvider.deactivate(stoneCodes.get(position));
    }

    /**
     * Fetches the account only when no external id is stored or no soft descriptor is saved.
     */
    private static void setupAccountInformation(final Context context, final InitCallback initCallback) {

        MoipSharedPreferences.setInstance(context);

        if(MoipSharedPreferences.getInstance().getExternalId() == null || !MoipSharedPreferences.getInstance().hasSoftDescriptor()) {
                Moip.getAccount(new MoipCallback<Account>() {
                    @Override
                    public void success(Account response) {
                        MoipSharedPreferences.getInstance().saveExternalId(response.getId());
                        // The id is always saved, while a null or blank descriptor is not saved.
                        if (response.getSoftDescriptor() != null && !response.getSoftDescriptor().trim().isEmpty()) {
                            MoipSharedPreferences.getInstance().saveSoftDescriptor(response.getSoftDescriptor());
                        }
                    }

                    @Override
                    public void validationError(List<br.com.telnelin.resource.Error> errors) {
                        initCallback.onError(ErrorHandler.handle(errors));
                    }

                    @Override
                    public void unexpectedError(Exception exception) {
                        Log.e("unexpectedError", exception.toString());
                        initCallback.onError(ErrorHandler.handle(exception));
                    }
                });
        }
    }
}
