/*
 * Describes one receiver of an order: its account, primary or secondary type, amount and fee flag.
 * MoipOrderRequest.addReceiver fills each field through these setters.
 */
package br.com.telnelin.mpos.api.model.order.request;

import br.com.telnelin.mpos.api.model.order.MoipOrderAccount;

public class MoipReceiverRequest {

	private MoipOrderAccount moipAccount;
	private MoipReceiverTypeRequest type;
	private MoipReceiverAmountRequest amount;
	/**
	 * Boxed, so it stays null unless set; addReceiver copies it unchanged from the source
	 * receiver.
	 */
	private Boolean feePayor;

	public MoipOrderAccount getMoipAccount() {
		return moipAccount;
	}

	public void setMoipAccount(MoipOrderAccount moipAccount) {
		this.moipAccount = moipAccount;
	}

	public MoipReceiverTypeRequest getType() {
		return type;
	}

	public void setType(MoipReceiverTypeRequest type) {
		this.type = type;
	}

	public MoipReceiverAmountRequest getAmount() {
		return amount;
	}

	public void setAmount(MoipReceiverAmountRequest amount) {
		this.amount = amount;
	}

	public Boolean getFeePayor() {
		return feePayor;
	}

	public void setFeePayor(Boolean feePayor) {
		this.feePayor = feePayor;
	}

}
