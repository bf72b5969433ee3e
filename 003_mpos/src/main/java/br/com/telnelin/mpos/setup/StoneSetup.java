/*
 * Brings the Stone card-payment SDK to a state where the code picked by the production/sandbox
 * flag is the active one, and reports the outcome through an InitCallback. init starts the SDK,
 * starts a fetch of the account id and soft descriptor when they are not cached, picks the code,
 * and then takes one of three paths: it activates directly, deactivates every stored code and then
 * activates, or succeeds at once. Each SDK step is asynchronous, so the next step starts from the
 * previous provider's success callback. Any error ends the chain with mapped errors.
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
     * Shared by all the static methods; init assigns it before needDeactivate or activate read it.
     */
    private static String stoneCode;

    public static void init(final Context context, final InitCallback initCallback) {
        // A null list is treated as no activated user, which leads straight to activation.
        List<UserModel> listOfUser = StoneStart.init(context);
        Stone.setAppName("Wirecard");

        // Must run before the code is chosen, because it calls MoipSharedPreferences.setInstance
        // and the getInstance() call below depends on it. Its account fetch is asynchronous, and
        // its errors go to the same initCallback.
        setupAccountInformation(context, initCallback);

        // Assigned before needDeactivate, because isMissingStoneCode compares the stored codes
        // against this value.
        stoneCode = MoipSharedPreferences.getInstance().isProduction() ? "YOUR_STONE_PRODUCTION_CODE"
                : "YOUR_STONE_SANDBOX_CODE";

        if (listOfUser == null) {
            activate(context, initCallback);
        } else {
            if (needDeactivate(listOfUser, context)) {
                deactivate(context, initCallback, codesFromUserModels(listOfUser), 0);
            } else {
                initCallback.onSuccess();
            }
        }
    }

    /**
     * A reset is needed when preferences ask for one, when the chosen code is not among the stored
     * users, or when more than one user is stored. For example, one stored user with the matching
     * code and no reset flag gives false, and init calls onSuccess.
     */
    private static boolean needDeactivate(List<UserModel> listOfUser, Context context) {
        SdkSharedPreferences preferences = SdkSharedPreferences.getInstance(context);
        return preferences.needReset() || isMissingStoneCode(listOfUser) || listOfUser.size() > 1;
    }

    private static List<String> codesFromUserModels(List<UserModel> listOfUser) {
        List<String> codes = new ArrayList<>();
        for (UserModel userModel : listOfUser) {
            codes.add(userModel.getStoneCode());
        }
        return codes;
    }

    /**
     * Returns true unless some stored user's code equals stoneCode; equals is called on the stored
     * code.
     */
    private static boolean isMissingStoneCode(List<UserModel> listOfUser) {
        for(UserModel model : listOfUser) {
            if (model.getStoneCode().equals(stoneCode)) {
                return false;
            }
        }
        return true;
    }

    private static void activate(final Context context, final InitCallback initCallback) {
        Log.d("StoneSetup", "Activating stone code " + stoneCode);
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
     * Deactivates stoneCodes one at a time, starting the next only from the previous success. For
     * example, with codes [A, B], position 0 deactivates A, success recurses with position 1 to
     * deactivate B, and because 1 equals size - 1, success then activates stoneCode.
     */
    private static void deactivate(final Context context, final InitCallback initCallback, final List<String> stoneCodes, final int position) {
        Log.d("StoneSetup", "Deactivating stone codes " + stoneCode);
        final ActiveApplicationProvider activeApplicationProvider = new ActiveApplicationProvider(context);
        activeApplicationProvider.useDefaultUI(false);
        activeApplicationProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                if (position == (stoneCodes.size() - 1)) {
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

    private static void setupAccountInformation(final Context context, final InitCallback initCallback) {
        // Don't call the account on every initialization.
        MoipSharedPreferences.setInstance(context);
        // Skips the network call when both the external id and the soft descriptor are already
        // cached.
        if (MoipSharedPreferences.getInstance().getExternalId() == null
                || !MoipSharedPreferences.getInstance().hasSoftDescriptor()) {

            Moip.getAccount(new MoipCallback<Account>() {
                @Override
                public void success(Account account) {
                    MoipSharedPreferences.getInstance().saveExternalId(account.getId());
                    // A null or blank descriptor is not saved, so the cached descriptor stays
                    // absent.
                    if (account.getSoftDescriptor() != null && !account.getSoftDescriptor().trim().isEmpty()) {
                        MoipSharedPreferences.getInstance().saveSoftDescriptor(account.getSoftDescriptor());
                    }
                }

                @Override
                public void validationError(List<br.com.telnelin.resource.Error> errors) {
                    initCallback.onError(ErrorHandler.handle(errors));
                }

                @Override
                public void unexpectedError(Exception e) {
                    Log.e("unexpectedError", e.toString());
                    initCallback.onError(ErrorHandler.handle(e));
                }
            });
        }
    }

}
