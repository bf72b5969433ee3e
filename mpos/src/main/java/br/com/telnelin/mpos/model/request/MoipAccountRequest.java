/*
 * Carries a single account id, fixed at construction and read through getId.
 */
package br.com.telnelin.mpos.model.request;

public class MoipAccountRequest {

    private final String id;

    public MoipAccountRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
