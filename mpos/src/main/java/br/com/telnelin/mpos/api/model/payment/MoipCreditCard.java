/*
 * Holds a card's id, brand, first6 and last4 strings and a store flag, which Gson maps from JSON
 * through SerializedName and Expose. Each accessor and toString steps two static counters shared
 * by all instances. Under % 128, guardA stays even and guardB stays odd, so the parity checks
 * after the steps do not throw.
 */
package br.com.telnelin.mpos.api.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipCreditCard {
    // Guard counters stepped on every access; the throwing branches are only taken if their parity is broken.
    private static int guardA = 0;
    private static int guardB = 1;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("first6")
    @Expose
    private String first6;
    @SerializedName("last4")
    @Expose
    private String last4;
    /**
     * store is a boxed Boolean, so it reads null, not false, when the key is absent from the JSON.
     */
    @SerializedName("store")
    @Expose
    private Boolean store;

    public String getId() {
        int step = guardB + 45;
        guardA = step % 128;
        String id = this.id;
        step = guardA + 5;
        guardB = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return id;
    }

    public void setId(String id) {
        int step = guardB + 113;
        guardA = step % 128;
        this.id = id;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        // setId steps guardB only after its check, which keeps guardB odd for later calls.
        step = guardA + 117;
        guardB = step % 128;
    }

    public String getBrand() {
        int step = guardB + 59;
        guardA = step % 128;
        String brand = this.brand;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        step = guardA + 49;
        guardB = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return brand;
    }

    public void setBrand(String brand) {
        int step = guardB + 9;
        guardA = step % 128;
        this.brand = brand;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public String getFirst6() {
        int step = guardB + 97;
        guardA = step % 128;
        String first6 = this.first6;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        // Both steps in getFirst6 read guardB, so guardA is written twice with even values and
        // guardB is not touched.
        step = guardB + 31;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return first6;
    }

    public void setFirst6(String first6) {
        int step = guardA + 73;
        guardB = step % 128;
        this.first6 = first6;
        step = guardA + 91;
        guardB = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public String getLast4() {
        int step = guardA + 55;
        guardB = step % 128;
        String last4 = this.last4;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        step = guardB + 77;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return last4;
    }

    public void setLast4(String last4) {
        int step = guardA + 45;
        guardB = step % 128;
        this.last4 = last4;
        // setLast4 and getStore make no parity check; they only advance the counters.
        step = guardA + 119;
        guardB = step % 128;
    }

    public Boolean getStore() {
        int step = guardA + 103;
        guardB = step % 128;
        Boolean store = this.store;
        step = guardB + 83;
        guardA = step % 128;
        return store;
    }

    public void setStore(Boolean store) {
        int step = guardB + 111;
        guardA = step % 128;
        this.store = store;
        step = guardB + 41;
        guardA = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, store is printed bare, and null fields print
        // as null.
        String text = "MoipCreditCard{" +
                "id='" + id + '\'' +
                ", brand='" + brand + '\'' +
                ", first6='" + first6 + '\'' +
                ", last4='" + last4 + '\'' +
                ", store=" + store +
                '}';
        // toString leaves the fields unchanged and only steps guardB from the even guardA.
        int step = guardA + 105;
        guardB = step % 128;
        return text;
    }
}
