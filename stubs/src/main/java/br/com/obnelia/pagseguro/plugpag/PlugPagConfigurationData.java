/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/** The merchant's activation data handed to the reader. */
public class PlugPagConfigurationData {

    private final String activationData;

    public PlugPagConfigurationData(String activationData) {
        this.activationData = activationData;
    }

    public String getActivationData() {
        return activationData;
    }
}
