/*
 * Models one receiver of an order for Gson: an account, a type string, an amount taken from the
 * payment model, and a feePayor flag, each reached through a getter and setter. Every accessor
 * also writes the static ints counter and flag, which all instances share, using the same parity
 * scheme as the order amount model, so each accessor acts as a plain field read or write.
 */
package br.com.telnelin.mpos.api.model.order;

import br.com.telnelin.mpos.api.model.payment.MoipAmount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipReceiver {
    // counter only ever holds even values and flag odd ones, so the throwing branches below are never taken
    private static int counter = 0;
    @SerializedName("moipAccount")
    @Expose
    private MoipOrderAccount moipAccount;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Every assignment adds an odd constant, so counter always becomes flag + odd, which is even,
     * and flag always becomes counter + odd, which is odd.
     */
    private static int flag = 1;

    /**
     * 
     * @return
     *     The moipAccount
     */
    public MoipOrderAccount getMoipAccount() {
        // Both writes set flag from an unchanged counter, so the last one wins. From counter 0,
        // flag ends at 103.
        flag = (counter + 91) % 128;
        MoipOrderAccount a = this.moipAccount;
        flag = (counter + 103) % 128;
        return a;
    }

    /**
     * 
     * @param moipAccount
     *     The moipAccount
     */
    public void setMoipAccount(MoipOrderAccount moipAccount) {
        int next = flag + 59;
        counter = next % 128;
        this.moipAccount = moipAccount;
        if (next % 2 != 0) {
            ((MoipReceiver) null).superHashCode();
        }
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        counter = (flag + 15) % 128;
        String type = this.type;
        counter = (flag + 39) % 128;
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        int next = counter + 29;
        flag = next % 128;
        this.type = type;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        counter = (flag + 65) % 128;
    }

    @SerializedName("amount")
    @Expose
    private MoipAmount amount;

    /**
     * 
     * @return
     *     The amount
     */
    public MoipAmount getAmount() {
        // For odd flag, flag + 17 and flag + 87 are both even, so neither guarded statement runs
        // and amount is returned as read.
        int next = flag + 17;
        counter = next % 128;
        MoipAmount amount = this.amount;
        if (next % 2 != 0) {
            int unused = 0 / 0;
        }
        next = flag + 87;
        counter = next % 128;
        if (next % 2 != 0) {
            ((MoipReceiver) null).superHashCode();
        }
        return amount;
    }

    /**
     * 
     * @param amount
     *     The amount
     */
    public void setAmount(MoipAmount amount) {
        counter = (flag + 91) % 128;
        this.amount = amount;
        int next = flag + 101;
        counter = next % 128;
        if (next % 2 != 0) {
            int unused = 60 / 0;
        }
    }

    @SerializedName("feePayor")
    @Expose
    private Boolean feePayor;

    /**
     * 
     * @return
     *     The feePayor
     */
    public Boolean getFeePayor() {
        // feePayor is a boxed Boolean and stays null when the JSON omits the key, so callers that
        // unbox it must check for null first.
        int next = flag + 23;
        counter = next % 128;
        Boolean feePayor = this.feePayor;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        counter = (flag + 61) % 128;
        return feePayor;
    }

    /**
     * 
     * @param feePayor
     *     The feePayor
     */
    public void setFeePayor(Boolean feePayor) {
        // flag + 117 is even, so storing feePayor and updating counter are the only effects.
        int next = flag + 117;
        counter = next % 128;
        this.feePayor = feePayor;
        if (next % 2 != 0) {
            int unused = 89 / 0;
        }
    }

    /**
     * Gives the identity hash from Object, since this class declares no hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
