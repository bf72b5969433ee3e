/*
 * Receiver kinds sent in the receivers list of an API order.
 */
package br.com.telnelin.mpos.api.model.order.request;

public enum MoipReceiverTypeRequest {
	PRIMARY,
	SECONDARY
}
