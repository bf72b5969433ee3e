/*
 * Holds the amount block of an order as Gson-mapped fields: six Integer amounts (paid, total,
 * fees, refunds, liquid, otherReceivers), a currency String and a nested MoipSubtotals, each with
 * its own getter and setter. Every accessor also rewrites the static ints counter and flag, which
 * all instances share and which hold no order data. Their parity stays fixed, so each guarded
 * branch falls through and the accessor simply returns or stores its field.
 */
package br.com.telnelin.mpos.api.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipOrderAmount {
    // counter only ever holds even values and flag odd ones, so the throwing branches below are never taken
    private static int counter = 0;
    @SerializedName("paid")
    @Expose
    private Integer paid;
    /**
     * flag starts odd. Adding an odd constant to even counter gives odd and to odd flag gives
     * even, and % 128 keeps parity because 128 is even.
     */
    private static int flag = 1;

    /**
     * 
     * @return
     *     The paid
     */
    public Integer getPaid() {
        // From counter 0, flag = 75 and then counter = (75 + 37) % 128 = 112, so both keep their
        // parity and the returned value is untouched.
        flag = (counter + 75) % 128;
        Integer paid = this.paid;
        counter = (flag + 37) % 128;
        return paid;
    }

    /**
     * 
     * @param paid
     *     The paid
     */
    public void setPaid(Integer paid) {
        flag = (counter + 13) % 128;
        this.paid = paid;
        counter = (flag + 109) % 128;
    }

    /**
     * 
     * @return
     *     The total
     */
    public Integer getTotal() {
        // total is declared below its accessors, which Java allows for fields used inside methods.
        counter = (flag + 85) % 128;
        Integer total = this.total;
        flag = (counter + 63) % 128;
        return total;
    }

    /**
     * 
     * @param total
     *     The total
     */
    public void setTotal(Integer total) {
        // next is counter plus an odd number and therefore odd, so next % 2 == 0 is false and only
        // total and flag change.
        int next = counter + 67;
        flag = next % 128;
        this.total = total;
        if (next % 2 == 0) {
            int unused = 77 / 0;
        }
    }

    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * 
     * @return
     *     The fees
     */
    public Integer getFees() {
        counter = (flag + 69) % 128;
        Integer fees = this.fees;
        int next = flag + 89;
        counter = next % 128;
        // flag and 89 are both odd, so next is even and the check falls through before fees is
        // returned.
        if (next % 2 != 0) {
            int unused = 79 / 0;
        }
        return fees;
    }

    /**
     * 
     * @param fees
     *     The fees
     */
    public void setFees(Integer fees) {
        int next = counter + 121;
        flag = next % 128;
        this.fees = fees;
        if (next % 2 == 0) {
            int unused = 87 / 0;
        }
    }

    @SerializedName("fees")
    @Expose
    private Integer fees;
    @SerializedName("refunds")
    @Expose
    private Integer refunds;

    /**
     * 
     * @return
     *     The refunds
     */
    public Integer getRefunds() {
        Integer c;

        int next = flag + 25;
        counter = next % 128;
        // refunds is read before the parity check and before counter is set again, so the caller
        // gets the value present on entry.
        c = this.refunds;
        if (next % 2 != 0) {
            int unused = 75 / 0;
        }
        counter = (flag + 31) % 128;
        return c;
    }

    /**
     * 
     * @param refunds
     *     The refunds
     */
    public void setRefunds(Integer refunds) {
        counter = (flag + 67) % 128;
        this.refunds = refunds;
        counter = (flag + 21) % 128;
    }

    @SerializedName("liquid")
    @Expose
    private Integer liquid;

    /**
     * 
     * @return
     *     The liquid
     */
    public Integer getLiquid() {
        flag = (counter + 19) % 128;
        Integer liquid = this.liquid;
        counter = (flag + 3) % 128;
        return liquid;
    }

    /**
     * 
     * @param liquid
     *     The liquid
     */
    public void setLiquid(Integer liquid) {
        flag = (counter + 21) % 128;
        this.liquid = liquid;
        counter = (flag + 123) % 128;
    }

    @SerializedName("otherReceivers")
    @Expose
    private Integer otherReceivers;

    /**
     * 
     * @return
     *     The otherReceivers
     */
    public Integer getOtherReceivers() {
        Integer d;

        int next = flag + 25;
        counter = next % 128;
        d = this.otherReceivers;
        // next is odd flag plus 25 and therefore even, so the call through a null reference is
        // skipped.
        if (next % 2 != 0) {
            ((MoipOrderAmount) null).superHashCode();
        }
        counter = (flag + 43) % 128;
        return d;
    }

    /**
     * 
     * @param otherReceivers
     *     The otherReceivers
     */
    public void setOtherReceivers(Integer otherReceivers) {
        int next = counter + 9;
        flag = next % 128;
        this.otherReceivers = otherReceivers;
        if (next % 2 == 0) {
            ((MoipOrderAmount) null).superHashCode();
        }
        // This step uses the flag just written from counter + 9, which is odd, so next is even
        // again and this check also passes.
        next = flag + 99;
        counter = next % 128;
        if (next % 2 != 0) {
            ((MoipOrderAmount) null).superHashCode();
        }
    }

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * 
     * @return
     *     The currency
     */
    public String getCurrency() {
        // counter + 63 is odd, so the null-array check is skipped and currency is returned as
        // stored, null included.
        int next = counter + 63;
        flag = next % 128;
        String currency = this.currency;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        flag = (counter + 79) % 128;
        return currency;
    }

    /**
     * 
     * @param currency
     *     The currency
     */
    public void setCurrency(String currency) {
        flag = (counter + 7) % 128;
        this.currency = currency;
        int next = counter + 93;
        flag = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @SerializedName("subtotals")
    @Expose
    private MoipSubtotals subtotals;

    /**
     * 
     * @return
     *     The subtotals
     */
    public MoipSubtotals getSubtotals() {
        // flag is set odd here, so flag + 35 below is even and subtotals is returned unchanged.
        flag = (counter + 31) % 128;
        MoipSubtotals subtotals = this.subtotals;
        int next = flag + 35;
        counter = next % 128;
        if (next % 2 != 0) {
            int unused = 53 / 0;
        }
        return subtotals;
    }

    /**
     * 
     * @param subtotals
     *     The subtotals
     */
    public void setSubtotals(MoipSubtotals subtotals) {
        // Both checks in this setter add an odd constant to even counter, so both sums are odd and
        // neither branch runs.
        int next = counter + 43;
        flag = next % 128;
        this.subtotals = subtotals;
        if (next % 2 == 0) {
            ((MoipOrderAmount) null).superHashCode();
        }
        next = counter + 81;
        flag = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Wraps Object.hashCode, the identity hash, because the class declares no hashCode of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
