/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/** A reader named by its Bluetooth name. */
public class PlugPagDevice {

    private final String identification;

    public PlugPagDevice(String identification) {
        this.identification = identification;
    }

    public String getIdentification() {
        return identification;
    }
}
