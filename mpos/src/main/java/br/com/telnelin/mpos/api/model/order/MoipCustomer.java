/*
 * Holds the customer data that Gson maps to and from the JSON keys id, ownId, fullname, createdAt,
 * updatedAt and email, with a getter and a setter per field. Each getter and setter, besides its
 * field access, recomputes the static counters stateA and stateB from the other counter plus a
 * constant, modulo 128. The parity of each sum picks the switch or if branch that runs. Because
 * the counters are static, every instance shares them, so the branch a call takes depends on all
 * earlier accessor calls across the class.
 */
package br.com.telnelin.mpos.api.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipCustomer {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("ownId")
    @Expose
    private String ownId;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("email")
    @Expose
    private String email;
    // Counters driven by the branch arithmetic in the accessors
    private static int stateA = 0;
    /**
     * stateA starts at 0 and stateB at 1, and each later write stores a sum modulo 128. Gson skips
     * static fields, so neither counter appears in JSON.
     */
    private static int stateB = 1;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -43;
        int i3 = i1 ^ -i2;
        int i4 = -i2;
        int i5 = i1 ^ ~i4;
        int i6 = (i1 & i4) << 1;
        // (a & b) + (a | b) equals a + b. Here a is stateB ^ 43 and b is the doubled common bits,
        // so i7 is stateB + 43. On the first call in a fresh class, stateB is 1, which gives 44,
        // and stateA becomes 44.
        int i7 = (i3 & i6) + (i3 | i6);
        stateA = i7 % 128;
        String id;
        // An even sum, such as that 44, selects case 1, which only copies the field.
        switch (i7 % 2 != 0 ? 0 : 1) {
            case 1:
                id = this.id;
                break;
            default:
                id = this.id;
                try {
                    int i8 = 42 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i9 = stateB;
        int i10 = -29;
        int i11 = -i10;
        int i12 = i9 ^ ~i11;
        int i13 = -i10;
        // Reduces to stateB + 29. With stateB still at 1 this is 30, so stateA becomes 30, and the
        // even value selects case 0 on the next line.
        int i14 = (i9 & i11) + (i9 ^ i13 | i9 & i13);
        stateA = i14 % 128;
        switch (i14 % 2 != 0 ? 1 : 0) {
            case 0:
                return id;
            default:
                try {
                    int i15 = 62 / 0;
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
        int i1 = stateB;
        // ((x | 123) << 1) minus x ^ 123 equals x + 123. With stateB at 1 the sum is 124, and
        // stateA becomes 124.
        int i2 = ((i1 | 123) << 1) - (i1 & ~123 | 123 & ~i1);
        stateA = i2 % 128;
        if (i2 % 2 != 0) {
        }
        // The store runs whatever the parity above, and a null id is kept as is.
        this.id = id;
        int i3 = stateA;
        int i4 = -73;
        int i5 = -i4;
        int i6 = i3 ^ ~i5;
        int i7 = -i4;
        // Equals stateA + 73. Starting from 124 this is 197, and 197 % 128 leaves 69 in stateB.
        int i8 = (i3 & i5) + (i3 ^ i7 | i3 & i7);
        stateB = i8 % 128;
        if (i8 % 2 == 0) {
        }
    }

    /**
     * 
     * @return
     *     The ownId
     */
    public String getOwnId() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -81;
        // Evaluates to stateB + 81, which is kept in stateA modulo 128.
        int i3 = ((i1 | -i2) << 1) - (i1 ^ -i2);
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
        }
        String ownId = this.ownId;
        int i4 = stateA;
        int i5 = ~(i4 & 115) & (i4 | 115);
        int i6 = i4 ^ ~115;
        int i7 = (i4 & 115) << 1;
        // i5 plus i7 is stateA ^ 115 plus the doubled common bits, which is stateA + 115. An odd
        // total picks case 1, which returns the field.
        int i8 = ((i5 | i7) << 1) - (i5 ^ i7);
        stateB = i8 % 128;
        switch (i8 % 2 == 0 ? 98 : 1) {
            case 1:
                return ownId;
            default:
                try {
                    int i9 = 44 / 0;
                    return ownId;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * 
     * @param ownId
     *     The ownId
     */
    public void setOwnId(String ownId) {
        int i = 2 % 2;
        // The nested complement expression reduces to 126, so i1 is stateA + 126. Adding -1 on the
        // next lines leaves stateA + 125 for stateB, so from stateA 0 the result is 125.
        int i1 = stateA - ~-(~(125 & ~0) & (125 | -1)) - 1;
        int i2 = -1;
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
        }
        this.ownId = ownId;
        int i4 = stateB;
        // (x & 95) + (x | 95) equals x + 95, so stateB 125 gives 220, and stateA becomes 92.
        int i5 = (i4 & 95) + (i4 | 95);
        stateA = i5 % 128;
        if (i5 % 2 != 0) {
        }
    }

    /**
     * 
     * @return
     *     The fullname
     */
    public String getFullname() {
        int i = 2 % 2;
        // Adds 55 to stateA to get the value for stateB. The following check has an empty body, so
        // parity does not affect the read.
        int i1 = stateA + 55;
        stateB = i1 % 128;
        if (i1 % 2 == 0) {
        }
        String fullname = this.fullname;
        int i2 = stateA;
        // Twice (x | 83) minus (x ^ 83) is x + 83. Both sums in this getter start from stateA, and
        // this second one is the value left in stateB.
        int i3 = ((i2 ^ 83 | i2 & 83) << 1) - (~(i2 & 83) & (i2 | 83));
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
        }
        return fullname;
    }

    /**
     * 
     * @param fullname
     *     The fullname
     */
    public void setFullname(String fullname) {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = -71;
        // Computes stateA + 71. An odd total maps to 77, and case 77 stores the field.
        int i3 = (i1 ^ -i2) + ((i1 & -i2) << 1);
        stateB = i3 % 128;
        switch (i3 % 2 == 0 ? 24 : 77) {
            case 77:
                this.fullname = fullname;
                break;
            default:
                this.fullname = fullname;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i4 = stateA;
        int i5 = i4 ^ ~89;
        // Equals stateA + 89, and an odd result selects case 1, which returns.
        int i6 = (i4 & 89) + (i4 ^ 89 | i4 & 89);
        stateB = i6 % 128;
        switch (i6 % 2 == 0 ? 0 : 1) {
            case 1:
                return;
            default:
                try {
                    int i7 = 78 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = -(-11);
        // i3 works out to 12, and subtracting 1 after the add makes i4 equal to stateA + 11. From
        // stateA 0 this is 11, which is odd, so the selector is 33 and the default branch reads
        // the field.
        int i3 = -(~(i2 & ~0) & (i2 | -1));
        int i4 = (i1 & i3) + (i1 | i3) - 1;
        stateB = i4 % 128;
        String createdAt;
        switch (i4 % 2 == 0 ? 96 : 33) {
            case 96:
                createdAt = this.createdAt;
                try {
                    ((MoipCustomer) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                createdAt = this.createdAt;
                break;
        }
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The createdAt
     */
    public void setCreatedAt(String createdAt) {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = -121;
        int i3 = -i2;
        // Sums to stateA + 121. An odd value gives 43, and the default branch stores the field.
        int i4 = (i1 & -i2) + (i1 ^ i3 | i1 & i3);
        stateB = i4 % 128;
        switch (i4 % 2 == 0 ? 24 : 43) {
            case 24:
                this.createdAt = createdAt;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.createdAt = createdAt;
                break;
        }
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        int i = 2 % 2;
        int i1 = stateA;
        int i2 = i1 ^ ~71;
        int i3 = i1 & 71;
        int i4 = i1 | 71;
        // i3 ^ i4 plus twice i3 & i4 is i3 + i4. That is (x & 71) + (x | 71), which equals stateA
        // + 71.
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        stateB = i5 % 128;
        if (i5 % 2 == 0) {
        }
        String updatedAt = this.updatedAt;
        int i6 = stateB;
        int i7 = -17;
        // Gives stateB + 17. An even total maps to 62, whose case returns the value read above.
        int i8 = ((i6 | -i7) << 1) - (i6 ^ -i7);
        stateA = i8 % 128;
        switch (i8 % 2 != 0 ? 1 : 62) {
            case 62:
                return updatedAt;
            default:
                try {
                    int i9 = 53 / 0;
                    return updatedAt;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * 
     * @param updatedAt
     *     The updatedAt
     */
    public void setUpdatedAt(String updatedAt) {
        int i = 2 % 2;
        int i1 = stateA;
        // Equals stateA + 19. Odd totals take the default branch, which stores the field.
        int i2 = (i1 & 19) + (i1 | 19);
        stateB = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 0:
                this.updatedAt = updatedAt;
                try {
                    ((MoipCustomer) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.updatedAt = updatedAt;
                break;
        }
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = -(-51);
        // i3 is the negated complement of 51, which is 52, so after adding -1 below, i6 equals
        // stateB + 51. An even total selects 41 and the default branch.
        int i3 = -(i2 & ~-1 | ~0 & ~i2);
        int i4 = ((i1 | i3) << 1) - (i1 ^ i3);
        int i5 = -1;
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        stateA = i6 % 128;
        String email;
        switch (i6 % 2 != 0 ? 94 : 41) {
            case 94:
                email = this.email;
                try {
                    ((MoipCustomer) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                email = this.email;
                break;
        }
        int i7 = stateB;
        int i8 = -107;
        int i9 = -i8;
        int i10 = i7 & ~i9 | i9 & ~i7;
        int i11 = -i8;
        int i12 = i7 ^ ~i11;
        int i13 = (i7 & i11) << 1;
        // Adds stateB ^ 107 to the doubled common bits, which gives stateB + 107 for stateA. The
        // parity check after it has an empty body.
        int i14 = ((i10 | i13) << 1) - (i10 ^ i13);
        stateA = i14 % 128;
        if (i14 % 2 != 0) {
        }
        return email;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        int i = 2 % 2;
        // Adds 123 to stateA. From 0 the result, 123, is odd, so the selector is 0 and the default
        // branch stores the email.
        int i1 = stateA + 123;
        stateB = i1 % 128;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 1:
                this.email = email;
                try {
                    int i2 = 21 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.email = email;
                break;
        }
    }

    // Invokes Object.hashCode directly
    private int superHashCode() {
        // Returns the identity hash from Object, not one derived from the fields.
        return super.hashCode();
    }

}
