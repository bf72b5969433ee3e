package c.d.d;

/**
 * Placeholder for the hidden-string decoder that SecurityHelper calls. The real tables are not
 * part of this source, so nothing is decoded here (see README).
 */
public final class BuildConfig {

    private BuildConfig() {
    }

    public static int init(char value, char key) {
        throw new UnsupportedOperationException("hidden-string decoder not included");
    }

    public static int searchPairedPinpads(char value, char key) {
        throw new UnsupportedOperationException("hidden-string decoder not included");
    }

    public static int BuildConfig(int index, char key) {
        throw new UnsupportedOperationException("hidden-string decoder not included");
    }

    public static int MoipMpos(int row, int column, char key) {
        throw new UnsupportedOperationException("hidden-string decoder not included");
    }
}
