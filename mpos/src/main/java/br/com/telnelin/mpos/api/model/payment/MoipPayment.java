/*
 * Payment as returned by the API, read by Gson and exposed only through getters.
 * MposPaymentResponse takes its id, status, installments and creation time from it.
 */
package br.com.telnelin.mpos.api.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment as returned by the API.
 */
public class MoipPayment {

	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("status")
	@Expose
	private String status;

	/**
	 * This can be absent in a reply; MposPaymentResponse then falls back to the order's total.
	 */
	@SerializedName("amount")
	@Expose
	private MoipAmount amount;

	/**
	 * Primitive int, so a reply without installmentCount reads as 0.
	 */
	@SerializedName("installmentCount")
	@Expose
	private int installmentCount;

	@SerializedName("fundingInstrument")
	@Expose
	private MoipFundingInstrument fundingInstrument;

	@SerializedName("createdAt")
	@Expose
	private String createdAt;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public MoipAmount getAmount() {
		return amount;
	}

	public int getInstallmentCount() {
		return installmentCount;
	}

	public MoipFundingInstrument getFundingInstrument() {
		return fundingInstrument;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	/**
	 * Used for logging. It leaves out the funding instrument, so pinpad details do not appear.
	 */
	@Override
	public String toString() {
		return "MoipPayment{id='" + id + "', status='" + status + "', amount=" + amount
				+ ", installmentCount=" + installmentCount + ", createdAt='" + createdAt + "'}";
	}
}
