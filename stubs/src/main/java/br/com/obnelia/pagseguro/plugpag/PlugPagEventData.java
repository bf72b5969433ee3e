/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/**
 * A reader event: 0 waiting card, 1 card inserted, 2 waiting password, 3 password valid, 4 sale
 * completed, 5 processing, 7 waiting card removal, 8 card removed.
 */
public class PlugPagEventData {

    private final int eventCode;

    public PlugPagEventData(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
