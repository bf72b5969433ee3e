/*
 * Holds four integer subtotals of an order (shipping, addition, discount and items), which Gson
 * reads from and writes to JSON under the same key names. Every getter and setter also moves two
 * static counters that all instances share. Each move sets one counter to the other plus a fixed
 * step, reduced modulo 128, and most accessors make two such moves. Counter values therefore
 * depend on the whole sequence of accessor calls in the process, not on which object was used.
 */
package br.com.telnelin.mpos.api.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipSubtotals {
    // Parity counters mixed on every accessor call.
    private static int counterA = 0;
    private static int counterB = 1;
    @SerializedName("shipping")
    @Expose
    private Integer shipping;
    /**
     * Read and written under the key "addition"; stays null when the key is missing.
     */
    @SerializedName("addition")
    @Expose
    private Integer addition;
    /**
     * Read and written under the key "discount"; stays null when the key is missing.
     */
    @SerializedName("discount")
    @Expose
    private Integer discount;
    /**
     * Read and written under the key "items"; this is a single Integer, not a list.
     */
    @SerializedName("items")
    @Expose
    private Integer items;

    public Integer getShipping() {
        int zero = 2 % 2;
        // Reduces to counterA + 15: the masked term is -16, so ~-(-16) is -17, and ~-1 is 0. From
        // counterA 0 this sets counterB to 15.
        int next = counterA - ~-(0xf & ~-1 | ~0 & ~15) - 1 - ~-1 - 1;
        counterB = next % 128;
        if (next % 2 == 0) {}
        // The field is read between the two counter moves and returned unchanged.
        Integer shipping = this.shipping;
        int current = counterB;
        int left = (current ^ 0x47 | current & 0x47) << 1;
        int right = -(current & ~71 | 0x47 & ~current);
        // For any pair a, b, (a|b)*2 - (a^b) is a + b, so this is 2*(c|71) - (c^71), which equals
        // counterB + 71. Continuing the example, 15 becomes 86 in counterA.
        int after = ((left | right) << 1) - (left ^ right);
        counterA = after % 128;
        if (after % 2 != 0) {}
        return shipping;
    }

    public void setShipping(Integer shipping) {
        int zero = 2 % 2;
        int current = counterA;
        int unused = current ^ ~55;
        // c^55 plus twice c&55 is counterA + 55; counterA 86 gives 141, stored as 13.
        int next = (current & ~55 | 0x37 & ~current) + ((current & 0x37) << 1);
        counterB = next % 128;
        switch (next % 2 == 0 ? 97 : 83) {
            case 83:
                this.shipping = shipping;
                break;
            default:
                this.shipping = shipping;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = counterA;
        int offset = -93;
        // after&93 plus after|93 equals counterA + 93, which overwrites the counterB set just
        // above.
        int result = (after & -offset) + (after | -offset);
        counterB = result % 128;
        if (result % 2 == 0) {}
    }

    public Integer getAddition() {
        int zero = 2 % 2;
        int current = counterA;
        // Works out to counterA + 87; this getter moves only counterB.
        int next = ((current ^ 0x57 | current & 0x57) << 1) - (current ^ 0x57);
        counterB = next % 128;
        Integer addition;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                addition = this.addition;
                break;
            default:
                addition = this.addition;
                try {
                    int quotient = 2 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return addition;
    }

    public void setAddition(Integer addition) {
        int zero = 2 % 2;
        int current = counterB;
        int offset = -121;
        int positive = -offset;
        int doubled = (current ^ positive | current & positive) << 1;
        int positiveAgain = -offset;
        int difference = ~(current & positiveAgain) & (current | positiveAgain);
        // doubled plus the negated xor equals counterB + 121, written to counterA.
        int next = ((doubled | -difference) << 1) - (doubled ^ -difference);
        counterA = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                this.addition = addition;
                break;
            default:
                this.addition = addition;
                try {
                    ((MoipSubtotals) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Replaces the counterA just computed with counterB + 1, so only this last value lasts.
        int after = counterB + 1;
        counterA = after % 128;
        switch (after % 2 != 0 ? 8 : 1) {
            case 1:
                return;
            default:
                try {
                    int quotient = 80 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public Integer getDiscount() {
        int zero = 2 % 2;
        // ~-(-9) is ~9, which is -10, so this is counterB + 9.
        int next = counterB - ~-(-9) - 1;
        counterA = next % 128;
        if (next % 2 != 0) {}
        Integer discount = this.discount;
        int current = counterA;
        int offset = -65;
        int positive = -offset;
        int positiveAgain = -offset;
        // Cancels to 2*(c|65) - (c^65), that is counterA + 65.
        int after = ((current ^ positive | current & positive) << 1)
                - ~-(~(current & positiveAgain) & (current | positiveAgain)) - 1;
        counterB = after % 128;
        switch (after % 2 == 0 ? 77 : 78) {
            case 77:
                try {
                    int quotient = 71 / 0;
                    return discount;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return discount;
        }
    }

    public void setDiscount(Integer discount) {
        int zero = 2 % 2;
        int current = counterA;
        int sum = current ^ 7;
        int carry = (current & 7) << 1;
        // sum and carry together make counterA + 7.
        int next = (sum & carry) + (sum | carry);
        counterB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                this.discount = discount;
                break;
            default:
                this.discount = discount;
                try {
                    int quotient = 45 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = counterA;
        int seven = -(-7);
        // The masked term is -8, so partial is counterA + 8 and result is counterA + 7. counterB
        // ends with the same value the first move gave it.
        int partial = after - ~-(seven & ~-1 | ~0 & ~seven) - 1;
        int minusOne = -1;
        int result = ((partial | minusOne) << 1) - (partial ^ minusOne);
        counterB = result % 128;
        switch (result % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    public Integer getItems() {
        int zero = 2 % 2;
        int current = counterA;
        int offset = -(0x25 & ~-1 | ~0 & ~37);
        int partial = (current & offset) + (current | offset);
        // offset works out to 38, and subtracting one makes this counterA + 37.
        int next = ((partial | -1) << 1) - (partial ^ -1);
        counterB = next % 128;
        if (next % 2 == 0) {}
        Integer items = this.items;
        int after = counterA;
        // counterA + 73 replaces the earlier counterB, because both moves start from the same
        // counterA.
        int result = (after ^ 0x49) + ((after & 0x49) << 1);
        counterB = result % 128;
        if (result % 2 == 0) {}
        return items;
    }

    public void setItems(Integer items) {
        int zero = 2 % 2;
        int current = counterB;
        int offset = -53;
        int positive = -offset;
        int positiveAgain = -offset;
        // Equals counterB + 53; the second move below overwrites it.
        int next = ((current ^ positive | current & positive) << 1)
                - ~-(current & ~positiveAgain | positiveAgain & ~current) - 1;
        counterA = next % 128;
        if (next % 2 != 0) {}
        this.items = items;
        int after = counterB;
        int step = -5;
        int stepPositive = -step;
        int difference = after & ~stepPositive | stepPositive & ~after;
        int stepPositiveAgain = -step;
        int unused = after ^ ~stepPositiveAgain;
        int carry = (after & stepPositiveAgain) << 1;
        // difference plus carry is counterB + 5; this is the counterA that lasts.
        int result = ((difference | carry) << 1) - (difference ^ carry);
        counterA = result % 128;
        if (result % 2 != 0) {}
    }

    /**
     * Returns Object.hashCode() for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
