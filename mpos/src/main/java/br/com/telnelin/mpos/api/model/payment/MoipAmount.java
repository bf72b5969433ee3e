/*
 * Holds the amount block of a payment as six Gson-mapped fields: five boxed integers and a
 * currency string, each read and written through its own accessor. Every accessor and toString
 * also steps two static counters that all instances share. Each step stores (other counter + odd
 * constant) % 128, so guardA stays even and guardB stays odd. Because of that, the parity checks
 * after each step never throw, whatever order the accessors are called in.
 */
package br.com.telnelin.mpos.api.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipAmount {
    // Guard counters stepped on every access; the throwing branches are only taken if their parity is broken.
    private static int guardA = 0;
    private static int guardB = 1;

    /**
     * Each field is filled from the JSON key named in SerializedName, and Expose marks it for a
     * Gson built to skip unannotated fields. A key missing from the JSON leaves the boxed field
     * null, and the getter returns that null as is.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("gross")
    @Expose
    private Integer gross;
    @SerializedName("fees")
    @Expose
    private Integer fees;
    @SerializedName("refunds")
    @Expose
    private Integer refunds;
    @SerializedName("liquid")
    @Expose
    private Integer liquid;
    @SerializedName("currency")
    @Expose
    private String currency;

    public Integer getTotal() {
        int step = guardB + 75;
        guardA = step % 128;
        Integer total = this.total;
        step = guardA + 9;
        guardB = step % 128;
        // step is the even guardA plus 9, so it is odd and this branch does not run.
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return total;
    }

    public void setTotal(Integer total) {
        int step = guardA + 43;
        guardB = step % 128;
        this.total = total;
        step = guardB + 75;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public Integer getGross() {
        int step = guardA + 87;
        guardB = step % 128;
        Integer gross = this.gross;
        step = guardB + 25;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return gross;
    }

    public void setGross(Integer gross) {
        int step = guardB + 37;
        guardA = step % 128;
        this.gross = gross;
        step = guardA + 119;
        guardB = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public Integer getFees() {
        int step = guardB + 87;
        guardA = step % 128;
        Integer fees = this.fees;
        // getFees steps only one counter: guardB + 87 is even, it is written into guardA, and the
        // odd test fails.
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return fees;
    }

    public void setFees(Integer fees) {
        int step = guardB + 35;
        guardA = step % 128;
        this.fees = fees;
        step = guardA + 81;
        guardB = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public Integer getRefunds() {
        int step = guardB + 111;
        guardA = step % 128;
        Integer refunds = this.refunds;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        // This second step runs after the check and sets guardB to a new odd value for the next
        // caller.
        step = guardA + 5;
        guardB = step % 128;
        return refunds;
    }

    public void setRefunds(Integer refunds) {
        int step = guardB + 83;
        guardA = step % 128;
        this.refunds = refunds;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public Integer getLiquid() {
        int step = guardA + 113;
        guardB = step % 128;
        Integer liquid = this.liquid;
        if (step % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return liquid;
    }

    public void setLiquid(Integer liquid) {
        int step = guardB + 31;
        guardA = step % 128;
        this.liquid = liquid;
        // Both steps write guardA from the odd guardB, so guardB is left unchanged and no check is
        // made.
        step = guardB + 117;
        guardA = step % 128;
    }

    public String getCurrency() {
        int step = guardA + 19;
        guardB = step % 128;
        String currency = this.currency;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        step = guardB + 63;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return currency;
    }

    public void setCurrency(String currency) {
        int step = guardA + 5;
        guardB = step % 128;
        this.currency = currency;
        step = guardB + 35;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public String toString() {
        // Null fields print as null; currency is wrapped in single quotes, while the numbers are
        // not.
        String text = "MoipAmount{" +
                "total=" + total +
                ", gross=" + gross +
                ", fees=" + fees +
                ", refunds=" + refunds +
                ", liquid=" + liquid +
                ", currency='" + currency + '\'' +
                '}';
        int step = guardB + 77;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return text;
    }
}
