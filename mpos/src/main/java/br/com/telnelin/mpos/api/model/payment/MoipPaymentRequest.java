/*
 * Holds the fields of a payment request for Gson to turn into JSON. The installment count,
 * statement descriptor, funding instrument and device carry @Expose and their JSON key names. The
 * order id has no @Expose, so Gson leaves it out when set to serialize only exposed fields, and it
 * stays with the object in memory.
 */
package br.com.telnelin.mpos.api.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipPaymentRequest {

	/* numero de parcelas */
	@Expose
	@SerializedName("installmentCount")
	private int installmentCount;

	/* descricao na fatura */
	@Expose
	@SerializedName("statementDescriptor")
	private String statementDescriptor;

	/* instrumento de pagamento */
	@Expose
	@SerializedName("fundingInstrument")
	private MoipFundingInstrument fundingInstrument;

	/* informacoes do dispositivo */
	@Expose
	@SerializedName("device")
	private MoipDevice device;

	/* id do pedido do pagamento (nao serializado) */
	private String orderId;

	/**
	 * The installment count is a primitive int, so a request whose setter was never called returns
	 * 0, not null.
	 */
	public int getInstallmentCount() {
		return this.installmentCount;
	}
	public void setInstallmentCount(final int installmentCount) {
		this.installmentCount = installmentCount;
	}

	public String getStatementDescriptor() {
		return this.statementDescriptor;
	}
	public void setStatementDescriptor(final String statementDescriptor) {
		this.statementDescriptor = statementDescriptor;
	}

	public MoipFundingInstrument getFundingInstrument() {
		return this.fundingInstrument;
	}
	public void setFundingInstrument(final MoipFundingInstrument fundingInstrument) {
		this.fundingInstrument = fundingInstrument;
	}

	public MoipDevice getDevice() {
		return this.device;
	}
	public void setDevice(final MoipDevice device) {
		this.device = device;
	}

	public String getOrderId() {
		return this.orderId;
	}
	public void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

}
