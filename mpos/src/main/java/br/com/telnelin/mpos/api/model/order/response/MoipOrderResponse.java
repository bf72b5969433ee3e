/*
 * Holds the JSON body of an order response: id, ownId, amount, an item list, a customer and a
 * receiver list, each mapped by Gson through the key on its field. Accessors, addItem and toString
 * also move two static counters that all instances share. Each move sets one counter to the other
 * plus a fixed step modulo 128, so counter values depend on the order of every such call in the
 * process. addItem appends to whatever list items holds, so a list must be set first. toString
 * renders every field except id.
 */
package br.com.telnelin.mpos.api.model.order.response;

import br.com.telnelin.mpos.api.model.order.MoipCustomer;
import br.com.telnelin.mpos.api.model.order.MoipItem;
import br.com.telnelin.mpos.api.model.order.MoipOrderAmount;
import br.com.telnelin.mpos.api.model.order.MoipReceiver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoipOrderResponse {
    // Parity counters mixed on every accessor call.
    private static int counterA = 0;
    /**
     * Both counters stay in 0..127, because every write is a non-negative sum reduced % 128.
     */
    private static int counterB = 1;
    /**
     * Bound to the JSON key "id"; it is left out of toString.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Bound to "ownId"; stays null when the response lacks that key.
     */
    @SerializedName("ownId")
    @Expose
    private String ownId;
    /**
     * Nested amount object, built by Gson from the "amount" member.
     */
    @SerializedName("amount")
    @Expose
    private MoipOrderAmount amount;
    /**
     * Stays null until setItems runs or Gson finds an "items" array, and addItem needs it
     * non-null.
     */
    @SerializedName("items")
    @Expose
    private List<MoipItem> items = null;
    @SerializedName("customer")
    @Expose
    private MoipCustomer customer;
    /**
     * Stays null unless setReceivers runs or the JSON carries "receivers".
     */
    @SerializedName("receivers")
    @Expose
    private List<MoipReceiver> receivers = null;

    public String getId() {
        int zero = 2 % 2;
        int current = counterA;
        int doubled = (current | 0x1d) << 1;
        int negated = -(current & ~29 | 0x1d & ~current);
        // doubled plus negated is 2*(c|29) - (c^29), which equals counterA + 29; from 0 this gives
        // counterB 29.
        int next = ((doubled | negated) << 1) - (doubled ^ negated);
        counterB = next % 128;
        if (next % 2 == 0) {}
        String id = this.id;
        int after = counterA;
        int sum = after ^ 0x53;
        int unused = after ^ ~83;
        int carry = -((after & 0x53) << 1);
        // carry is negated twice, so result is (c^83) + 2*(c&83), which equals counterA + 83 and
        // replaces counterB.
        int result = ((sum | -carry) << 1) - (sum ^ -carry);
        counterB = result % 128;
        switch (result % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    int length = ((Object[]) null).length;
                    return id;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return id;
        }
    }

    public void setId(String id) {
        int zero = 2 % 2;
        int current = counterA;
        // Equals counterA + 49.
        int next = ((current | 0x31) << 1) - (current ^ 0x31);
        counterB = next % 128;
        if (next % 2 == 0) {}
        this.id = id;
        int after = counterA;
        int offset = -73;
        // counterA + 73, replacing the counterB just written.
        int result = (after & -offset) + (after | -offset);
        counterB = result % 128;
        if (result % 2 == 0) {}
    }

    public String getOwnId() {
        int zero = 2 % 2;
        int current = counterB;
        int unused = current ^ ~3;
        // xor plus twice the and gives counterB + 3. Starting from counterB 1, counterA becomes 4
        // and then counterB becomes 53.
        int next = (~(current & 3) & (current | 3)) + ((current & 3) << 1);
        counterA = next % 128;
        if (next % 2 != 0) {}
        String ownId = this.ownId;
        int after = counterA + 49;
        counterB = after % 128;
        switch (after % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    int quotient = 1 / 0;
                    return ownId;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return ownId;
        }
    }

    public void setOwnId(String ownId) {
        int zero = 2 % 2;
        int current = counterA;
        // counterA + 33; this setter moves only counterB.
        int next = ((current | 0x21) << 1) - (current ^ 0x21);
        counterB = next % 128;
        switch (next % 2 == 0 ? 7 : 76) {
            case 76:
                this.ownId = ownId;
                break;
            default:
                this.ownId = ownId;
                try {
                    ((MoipOrderResponse) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public MoipOrderAmount getAmount() {
        int zero = 2 % 2;
        int current = counterB;
        int offset = -53;
        // counterB + 53 goes into counterA.
        int next = (current & -offset) + (current | -offset);
        counterA = next % 128;
        MoipOrderAmount amount;
        switch (next % 2 != 0 ? 41 : 66) {
            case 66:
                amount = this.amount;
                break;
            default:
                amount = this.amount;
                try {
                    int quotient = 64 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = counterA;
        int step = -57;
        int positive = -step;
        int unused = after ^ ~positive;
        int common = after & positive;
        int positiveAgain = -step;
        int either = after ^ positiveAgain | after & positiveAgain;
        // and plus or equals counterA + 57.
        int result = (common ^ either) + ((common & either) << 1);
        counterB = result % 128;
        if (result % 2 == 0) {}
        return amount;
    }

    public void setAmount(MoipOrderAmount amount) {
        int zero = 2 % 2;
        int current = counterB;
        int offset = -77;
        int positive = -offset;
        int unused = current ^ ~positive;
        int positiveAgain = -offset;
        // and plus or equals counterB + 77.
        int next = (current & positive) + (current ^ positiveAgain | current & positiveAgain);
        counterA = next % 128;
        if (next % 2 != 0) {}
        this.amount = amount;
        int after = counterB;
        // The masked term is ~45, so step is 46; partial is counterB + 46 and result is counterB +
        // 45, which overwrites counterA.
        int step = -(0x2d & ~-1 | ~0 & ~45);
        int partial = (after & step) + (after | step);
        int minusOne = -1;
        int result = ((partial | minusOne) << 1) - (partial ^ minusOne);
        counterA = result % 128;
        switch (result % 2 != 0 ? 58 : 57) {
            case 58:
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

    public List<MoipItem> getItems() {
        int zero = 2 % 2;
        int current = counterA;
        int difference = current & ~119 | 0x77 & ~current;
        int unused = current ^ ~119;
        int carry = (current & 0x77) << 1;
        // counterA + 119; for example, counterA 20 gives 139, stored as 11.
        int next = (difference ^ carry) + ((difference & carry) << 1);
        counterB = next % 128;
        List<MoipItem> items;
        switch (next % 2 == 0 ? 1 : 74) {
            case 1:
                // Returns the stored list itself, so changes a caller makes to it show up in this
                // object.
                items = this.items;
                try {
                    int quotient = 45 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                items = this.items;
                break;
        }
        int after = counterB;
        int step = -85;
        int positive = -step;
        int unusedAgain = after ^ ~positive;
        int positiveAgain = -step;
        // Subtracting ~x and then 1 adds x, so this is after&85 + after|85, which is counterB +
        // 85.
        int result = (after & positive) - ~(after ^ positiveAgain | after & positiveAgain) - 1;
        counterA = result % 128;
        switch (result % 2 != 0 ? 50 : 91) {
            case 91:
                return items;
            default:
                try {
                    ((MoipOrderResponse) null).superHashCode();
                    return items;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public void setItems(List<MoipItem> items) {
        int zero = 2 % 2;
        int current = counterB;
        // step works out to 120, and the trailing terms subtract 1, so next is counterB + 119.
        int step = -~-(-119);
        int next = (current & step) + (current | step) - ~-1 - 1;
        counterA = next % 128;
        if (next % 2 != 0) {}
        // Keeps the caller's reference; later addItem calls append to this same list, so the list
        // must support add.
        this.items = items;
        int after = counterA;
        int offset = -103;
        int positive = -offset;
        int doubled = (after ^ positive | after & positive) << 1;
        int positiveAgain = -offset;
        int difference = ~(after & positiveAgain) & (after | positiveAgain);
        // doubled minus the xor equals counterA + 103.
        int result = (doubled ^ -difference) + ((doubled & -difference) << 1);
        counterB = result % 128;
        if (result % 2 == 0) {}
    }

    public void addItem(String product, Integer price, String detail, Integer quantity) {
        int zero = 2 % 2;
        // The MoipItem constructor receives quantity second and price last, unlike this method's
        // parameter order. If add throws, the counter code below never runs and both counters stay
        // as they were.
        items.add(new MoipItem(product, quantity, detail, price));
        int current = counterA;
        int common = current & 0x31;
        int negated = -(current ^ 0x31 | current & 0x31);
        // negated is flipped back to c|49, so next is counterA + 49.
        int next = (common ^ -negated) + ((common & -negated) << 1);
        counterB = next % 128;
        if (next % 2 == 0) {}
    }

    public MoipCustomer getCustomer() {
        int zero = 2 % 2;
        int current = counterA;
        int offset = -1;
        int positive = -offset;
        // and plus or with 1 equals counterA + 1.
        int next = (current & -offset) + (current ^ positive | current & positive);
        counterB = next % 128;
        if (next % 2 == 0) {}
        MoipCustomer customer = this.customer;
        int after = counterB;
        int step = -99;
        int stepPositive = -step;
        int unused = after ^ ~stepPositive;
        int common = after & stepPositive;
        int stepPositiveAgain = -step;
        int negated = -(after ^ stepPositiveAgain | after & stepPositiveAgain);
        // counterB + 99 goes into counterA.
        int result = (common ^ -negated) + ((common & -negated) << 1);
        counterA = result % 128;
        if (result % 2 != 0) {}
        return customer;
    }

    public void setCustomer(MoipCustomer customer) {
        int zero = 2 % 2;
        int current = counterA;
        int offset = -13;
        int sum = current ^ -offset;
        int carry = (current & -offset) << 1;
        // counterA + 13.
        int next = (sum ^ carry) + ((sum & carry) << 1);
        counterB = next % 128;
        switch (next % 2 == 0 ? 49 : 4) {
            case 49:
                this.customer = customer;
                try {
                    int quotient = 35 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.customer = customer;
                break;
        }
        // The masked term is -96, so partial is counterB + 96 and result is counterB + 95, written
        // to counterA.
        int partial = counterB - ~-(~(0x5f & ~0) & (0x5f | 0xffffffff)) - 1;
        int minusOne = -1;
        int result = ((partial | minusOne) << 1) - (partial ^ minusOne);
        counterA = result % 128;
        if (result % 2 != 0) {}
    }

    public List<MoipReceiver> getReceivers() {
        int zero = 2 % 2;
        // counterA is set here to counterB + 89, but the second move below reads the same counterB
        // and overwrites it with counterB + 121.
        int next = counterB + 89;
        counterA = next % 128;
        if (next % 2 != 0) {}
        List<MoipReceiver> receivers = this.receivers;
        int current = counterB;
        int unused = current ^ ~121;
        int result = (current & 0x79) - ~-(-(current ^ 0x79 | current & 0x79)) - 1;
        counterA = result % 128;
        switch (result % 2 != 0 ? 57 : 23) {
            case 57:
                try {
                    int length = ((Object[]) null).length;
                    return receivers;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return receivers;
        }
    }

    public void setReceivers(List<MoipReceiver> receivers) {
        int zero = 2 % 2;
        int current = counterA;
        int offset = -21;
        int positive = -offset;
        int doubled = (current ^ positive | current & positive) << 1;
        int positiveAgain = -offset;
        int negated = -(~(current & positiveAgain) & (current | positiveAgain));
        // 2*(c|21) - (c^21) equals counterA + 21.
        int next = (doubled & negated) + (doubled | negated);
        counterB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                this.receivers = receivers;
                break;
            default:
                this.receivers = receivers;
                try {
                    int quotient = 30 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int after = counterB;
        int step = -41;
        int stepPositive = -step;
        int unused = after ^ ~stepPositive;
        int common = after & stepPositive;
        int stepPositiveAgain = -step;
        int either = after ^ stepPositiveAgain | after & stepPositiveAgain;
        // and plus or equals counterB + 41, written to counterA.
        int result = (common & either) + (common | either);
        counterA = result % 128;
        if (result % 2 != 0) {}
    }

    @Override
    public String toString() {
        int zero = 2 % 2;
        // Only ownId is wrapped in single quotes. The other fields go through
        // StringBuilder.append(Object), so a null field prints as null and a non-null one uses its
        // own toString.
        String text = new StringBuilder().append("MoipOrderResponse{ownId='").append(this.ownId).append('\'')
                .append(", amount=").append(this.amount).append(", items=").append(this.items).append(", customer=")
                .append(this.customer).append(", receivers=").append(this.receivers).append('}').toString();
        int current = counterB;
        // Cancels to (c&13) + (c|13), that is counterB + 13.
        int next = (current & 0xd) - ~-(-(current ^ 0xd | current & 0xd)) - 1;
        counterA = next % 128;
        if (next % 2 != 0) {}
        return text;
    }

    /**
     * Returns Object.hashCode() for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
