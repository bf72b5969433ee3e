/*
 * SDK-side receiver kinds, matching MoipReceiverTypeRequest's primary and secondary.
 */
package br.com.telnelin.mpos.model.request;

public enum ReceiverTypeRequest {
    PRIMARY,
    SECONDARY
}
