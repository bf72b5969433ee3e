package c.d.d;

/**
 * Placeholder for the hidden-string cipher that SegmentLog calls. The real key schedule is not
 * part of this source, so nothing is decoded and Segment logging stays off (see README).
 */
public final class searchPairedPinpads {

    private searchPairedPinpads() {
    }

    public static void init(char[] block, int[] key, boolean encrypt) {
        throw new UnsupportedOperationException("hidden-string decoder not included");
    }
}
