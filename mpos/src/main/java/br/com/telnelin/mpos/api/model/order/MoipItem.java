/*
 * Holds one order line item that Gson maps to the JSON keys product, price, detail and quantity,
 * with price and quantity kept as nullable Integer values. The four-argument constructor fills all
 * fields at once. Each getter and setter reads or writes one field and also recomputes the static
 * counters stateA and stateB from the other counter plus a constant, modulo 128. The parity of
 * those sums picks the branch a call takes, and because the counters are static, all items share
 * them.
 */
package br.com.telnelin.mpos.api.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipItem {

    @SerializedName("product")
    @Expose
    private String product;
    /**
     * A boxed Integer, so it can hold null. Unboxing a null result of getPrice into an int throws
     * NullPointerException.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    // Counters driven by the branch arithmetic in the accessors
    private static int stateA = 0;
    /**
     * Static, and therefore shared by all items. Gson skips static fields, so neither counter
     * appears in JSON.
     */
    private static int stateB = 1;

    /**
     * 
     * @param quantity
     * @param detail
     * @param product
     * @param price
     */
    public MoipItem(String product, Integer price, String detail, Integer quantity) {
        // Stores the arguments as given, nulls included, and leaves stateA and stateB untouched.
        this.product = product;
        this.price = price;
        this.detail = detail;
        this.quantity = quantity;
    }

    /**
     * 
     * @return
     *     The product
     */
    public String getProduct() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -(~(1 & ~0) & (1 | -1));
        // i2 reduces to 2, so i3 is stateB + 2, and adding -1 next leaves stateB + 1. From stateB
        // 1 that is 2, which is stored in stateA.
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        int i4 = -1;
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        stateA = i5 % 128;
        if (i5 % 2 != 0) {
        }
        String product = this.product;
        int i6 = stateA;
        int i7 = -49;
        // ((x | 49) << 1) - (x ^ 49) equals x + 49, so stateA 2 gives 51 for stateB.
        int i8 = ((i6 | -i7) << 1) - (i6 ^ -i7);
        stateB = i8 % 128;
        if (i8 % 2 == 0) {
        }
        return product;
    }

    /**
     * 
     * @param product
     */
    public void setProduct(String product) {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -93;
        int i3 = -i2;
        int i4 = i1 ^ ~i3;
        // Works out to stateB + 93. An even total yields selector 0, whose case just stores the
        // product.
        int i5 = (i1 ^ -i2) + ((i1 & i3) << 1);
        stateA = i5 % 128;
        switch (i5 % 2 != 0 ? 1 : 0) {
            case 0:
                this.product = product;
                break;
            default:
                this.product = product;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i6 = stateA;
        int i7 = -39;
        int i8 = -i7;
        int i9 = -i7;
        int i10 = i6 ^ ~i9;
        // The first term is stateA ^ 39 and the second is the doubled common bits, so the sum is
        // stateA + 39.
        int i11 = (~(i6 & i8) & (i6 | i8)) + ((i6 & i9) << 1);
        stateB = i11 % 128;
        if (i11 % 2 == 0) {
        }
    }

    /**
     * 
     * @return
     *     The price
     */
    public Integer getPrice() {
        int i = 2 % 2;
        int i1 = stateB + 113;
        stateA = i1 % 128;
        if (i1 % 2 != 0) {
        }
        Integer price = this.price;
        int i2 = stateB;
        int i3 = -115;
        int i4 = i2 ^ -i3;
        int i5 = -i3;
        int i6 = i2 ^ ~i5;
        int i7 = -((i2 & i5) << 1);
        // i4 plus the doubled common bits (the negation of i7) equals stateB + 115. An even total
        // maps to 15, which returns the price.
        int i8 = ((i4 | -i7) << 1) - (i4 ^ -i7);
        stateA = i8 % 128;
        switch (i8 % 2 != 0 ? 92 : 15) {
            case 15:
                return price;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return price;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * 
     * @param price
     */
    public void setPrice(Integer price) {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = -113;
        int i3 = -i2;
        int i4 = (i1 ^ i3 | i1 & i3) << 1;
        int i5 = -i2;
        int i6 = -(~(i1 & i5) & (i1 | i5));
        // 2 * (stateA | 113) minus stateA ^ 113 equals stateA + 113, which is written to stateB.
        int i7 = (i4 ^ i6) + ((i4 & i6) << 1);
        stateB = i7 % 128;
        if (i7 % 2 == 0) {
        }
        this.price = price;
        int i8 = stateA;
        int i9 = ~(7 & ~0) & (7 | -1);
        int i10 = ((i8 | -i9) << 1) - (i8 ^ -i9);
        int i11 = -1;
        // i9 is -8, so i10 is stateA + 8. Adding -1 here makes stateA + 7 the final value of
        // stateB for this call.
        int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
        stateB = i12 % 128;
        if (i12 % 2 == 0) {
        }
    }

    /**
     * 
     * @return
     *     The detail
     */
    public String getDetail() {
        int i = 2 % 2;
        int i1 = stateA;
        // Equals stateA + 43, which is stored in stateB.
        int i2 = (i1 ^ 43) + ((i1 & 43) << 1);
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
        }
        String detail = this.detail;
        int i3 = stateB;
        int i4 = -(-113);
        int i5 = -(~(i4 & ~0) & (i4 | -1));
        // i5 is 114, and the trailing - ~-1 - 1 subtracts 1, so i6 is stateB + 113.
        int i6 = (i3 ^ i5) + ((i3 & i5) << 1) - ~-1 - 1;
        stateA = i6 % 128;
        if (i6 % 2 != 0) {
        }
        return detail;
    }

    /**
     * 
     * @param detail
     */
    public void setDetail(String detail) {
        int i = 2 % 2;
        int i1 = stateB;
        // Twice (x | 71) minus x ^ 71 is stateB + 71.
        int i2 = ((i1 ^ 71 | i1 & 71) << 1) - (~(i1 & 71) & (i1 | 71));
        stateA = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.detail = detail;
        // The complement term is -108 and the tail subtracts 1, so i3 is stateA + 107. An odd
        // total picks case 0, which returns.
        int i3 = stateA - (~(107 & ~0) & (107 | -1)) - ~-1 - 1;
        stateB = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 0:
                return;
            default:
                try {
                    ((MoipItem) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * 
     * @return
     *     The quantity
     */
    public Integer getQuantity() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -101;
        int i3 = -i2;
        // Sums to stateB + 101. An even result gives selector 57, and the default branch reads the
        // quantity.
        int i4 = ((i1 | -i2) << 1) - (i1 & ~i3 | i3 & ~i1);
        stateA = i4 % 128;
        Integer quantity;
        switch (i4 % 2 != 0 ? 21 : 57) {
            case 21:
                quantity = this.quantity;
                try {
                    int i5 = 61 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                quantity = this.quantity;
                break;
        }
        return quantity;
    }

    /**
     * 
     * @param quantity
     */
    public void setQuantity(Integer quantity) {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = -1;
        int i3 = -i2;
        int i4 = i1 ^ ~i3;
        int i5 = i1 & i3;
        int i6 = i1 | -i2;
        // (x & 1) + (x | 1) equals stateA + 1. An odd total takes the default branch, which stores
        // the quantity.
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        stateB = i7 % 128;
        switch (i7 % 2 == 0 ? 0 : 1) {
            case 0:
                this.quantity = quantity;
                try {
                    ((MoipItem) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.quantity = quantity;
                break;
        }
        int i8 = stateA;
        int i9 = -1;
        int i10 = -i9;
        int i11 = (i8 ^ i10 | i8 & i10) << 1;
        int i12 = -(i8 ^ -i9);
        // Twice (x | 1) minus x ^ 1 is again stateA + 1, so both writes to stateB in this call
        // give the same value.
        int i13 = (i11 & i12) + (i11 | i12);
        stateB = i13 % 128;
        if (i13 % 2 == 0) {
        }
    }

    // Invokes Object.hashCode directly
    private int superHashCode() {
        // Returns the identity hash from Object, not one derived from the fields.
        return super.hashCode();
    }

}
