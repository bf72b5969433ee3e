/*
 * Holds the account attached to an order, which Gson maps to the JSON keys id, login and fullname.
 * The constructor fills only id, so login and fullname stay null until their setters run or Gson
 * fills them. Each getter and setter, besides its field access, recomputes the static counters
 * stateA and stateB from the other counter plus a constant, modulo 128. The parity of each sum
 * picks the branch taken, and all instances share the counters.
 */
package br.com.telnelin.mpos.api.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipOrderAccount {

    /**
     * Also set by the one-argument constructor, and read from or written to the JSON key id.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("login")
    @Expose
    private String login;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    // Counters driven by the branch arithmetic in the accessors
    private static int stateA = 0;
    /**
     * Both counters are static, so every instance shares them, and Gson skips them. stateA starts
     * at 0 and stateB at 1.
     */
    private static int stateB = 1;

    /**
     * 
     * @param id
     *     The id
     */
    public MoipOrderAccount(String id) {
        // Sets only id and leaves stateA and stateB untouched.
        this.id = id;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -59;
        int i3 = -i2;
        // ~-y equals y - 1, so the tail subtracts stateB ^ 59 and i4 is stateB + 59. From stateB 1
        // that puts 60 in stateA.
        int i4 = ((i1 ^ i3 | i1 & i3) << 1) - ~-(i1 ^ -i2) - 1;
        stateA = i4 % 128;
        if (i4 % 2 != 0) {
        }
        String id = this.id;
        int i5 = stateB;
        int i6 = (i5 ^ 27 | i5 & 27) << 1;
        int i7 = -(i5 & ~27 | 27 & ~i5);
        // i6 + i7 is 2 * (stateB | 27) minus stateB ^ 27, that is, stateB + 27. From 1 this gives
        // 28, which is even, so case 1 returns the id.
        int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
        stateA = i8 % 128;
        switch (i8 % 2 != 0 ? 0 : 1) {
            case 1:
                return id;
            default:
                try {
                    ((MoipOrderAccount) null).superHashCode();
                    return id;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = i1 ^ ~23;
        // Reduces to stateA + 23. An odd total selects 0, and the default branch stores the id.
        int i3 = (i1 & 23) + (i1 ^ 23 | i1 & 23);
        stateB = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 1:
                this.id = id;
                try {
                    ((MoipOrderAccount) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.id = id;
                break;
        }
        int i4 = stateA;
        int i5 = -81;
        // Equals stateA + 81. An odd total maps to 99, which returns.
        int i6 = (i4 ^ -i5) + ((i4 & -i5) << 1);
        stateB = i6 % 128;
        switch (i6 % 2 == 0 ? 26 : 99) {
            case 26:
                try {
                    ((MoipOrderAccount) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * 
     * @return
     *     The login
     */
    public String getLogin() {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = (i1 ^ 77 | i1 & 77) << 1;
        int i3 = -(i1 ^ 77);
        // Sums to stateA + 77. An odd value gives selector 0, and the default branch reads the
        // login.
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        stateB = i4 % 128;
        String login;
        switch (i4 % 2 == 0 ? 1 : 0) {
            case 1:
                login = this.login;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                login = this.login;
                break;
        }
        return login;
    }

    /**
     * 
     * @param login
     *     The login
     */
    public void setLogin(String login) {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -(-17);
        int i3 = i2 & ~-1 | ~0 & ~i2;
        int i4 = (i1 & -i3) + (i1 | -i3);
        int i5 = -1;
        // i3 is ~17, which is -18, so i4 is stateB + 18, and this step adds -1 to leave stateB +
        // 17.
        int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
        stateA = i6 % 128;
        if (i6 % 2 != 0) {
        }
        this.login = login;
        int i7 = stateB;
        int i8 = (i7 ^ 117 | i7 & 117) << 1;
        int i9 = i7 ^ 117;
        // i8 - i9 reduces to stateB + 117. An even total selects 1, and the default branch
        // returns.
        int i10 = ((i8 | -i9) << 1) - (i8 ^ -i9);
        stateA = i10 % 128;
        switch (i10 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    ((MoipOrderAccount) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * 
     * @return
     *     The fullname
     */
    public String getFullname() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = i1 ^ ~113;
        int i3 = i1 & 113;
        int i4 = -(i1 ^ 113 | i1 & 113);
        // -i4 is stateB | 113, so adding stateB & 113 to it gives stateB + 113.
        int i5 = (i3 ^ -i4) + ((i3 & -i4) << 1);
        stateA = i5 % 128;
        if (i5 % 2 != 0) {
        }
        String fullname = this.fullname;
        int i6 = stateB;
        // Equals stateB + 49. An even total selects case 1, which returns the name.
        int i7 = ((i6 | 49) << 1) - (~(i6 & 49) & (i6 | 49));
        stateA = i7 % 128;
        switch (i7 % 2 != 0 ? 0 : 1) {
            case 1:
                return fullname;
            default:
                try {
                    ((MoipOrderAccount) null).superHashCode();
                    return fullname;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * 
     * @param fullname
     *     The fullname
     */
    public void setFullname(String fullname) {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = (i1 ^ 37 | i1 & 37) << 1;
        int i3 = -(i1 & ~37 | 37 & ~i1);
        // 2 * (stateA | 37) minus stateA ^ 37 is stateA + 37.
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        stateB = i4 % 128;
        if (i4 % 2 == 0) {
        }
        this.fullname = fullname;
        int i5 = stateA;
        int i6 = -93;
        // Equals stateA + 93, which becomes stateB modulo 128.
        int i7 = (i5 ^ -i6) + ((i5 & -i6) << 1);
        stateB = i7 % 128;
        if (i7 % 2 == 0) {
        }
    }

    // Invokes Object.hashCode directly
    private int superHashCode() {
        // Returns the identity hash from Object, not one derived from the fields.
        return super.hashCode();
    }

}
