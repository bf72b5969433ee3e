package br.com.telnelin.mpos.api;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.callback.PinpadCallback;
import br.com.telnelin.mpos.task.PinpadConfigureTask;
import br.com.telnelin.mpos.task.PinpadConfigureTaskHandler;

/**
 * Lazily created single instance; initialize() only forces its creation ahead of first use.
 */
public class PlugPagPinpadConfigureAPI {
    private static PlugPagPinpadConfigureAPI instance = null;

    private PlugPagPinpadConfigureAPI() {

    }

    public static void initialize() {
        PlugPagPinpadConfigureAPI.getInstance();
    }


    static public PlugPagPinpadConfigureAPI getInstance() {
        if (instance == null) {
            instance = new PlugPagPinpadConfigureAPI();
        }
        return instance;
    }

    /**
     * Runs the pinpad configuration task and reports progress and result to the callback.
     *
     * @param pinpadName Bluetooth name of the pinpad, passed to the configuration task
     * @param callback   receives the action change, success or error
     */
    public void execute(String pinpadName, final PinpadCallback callback) {
        new PinpadConfigureTask(new PinpadConfigureTaskHandler() {
            @Override
            public void onTaskStart() {
                // Fires before the task runs, so the caller sees the connection step first.
                callback.onActionChanged(MposAction.GETTING_PINPAD_CONNECTION);
            }

            @Override
            public void onTaskFinished(Integer resultCode) {
                // Only result code 0 counts as success; any other code is reported as a pinpad
                // connection failure.
                if (resultCode == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(MposErrorList.POS_PINPAD_CONNECTION_FAILURE);
                }
            }
        }).execute(pinpadName);
    }


}
