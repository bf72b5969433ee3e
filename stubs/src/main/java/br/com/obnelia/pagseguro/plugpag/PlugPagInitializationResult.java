/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/** The reader's answer to configure: 0 on success. */
public class PlugPagInitializationResult {

    private final int result;

    public PlugPagInitializationResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
