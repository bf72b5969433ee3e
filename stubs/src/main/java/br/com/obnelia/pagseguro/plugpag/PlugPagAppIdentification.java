/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/** Name and version of the app that drives the reader. */
public class PlugPagAppIdentification {

    private final String name;
    private final String version;

    public PlugPagAppIdentification(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
