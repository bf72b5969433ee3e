/*
 * How a payment was paid: the card method plus the pinpad details. Gson writes the enum by
 * constant name, as in "CREDIT_CARD".
 */
package br.com.telnelin.mpos.api.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoipFundingInstrument {

	/**
	 * The charge test checks that a credit charge is stored with method "CREDIT_CARD".
	 */
	public enum Method {
		CREDIT_CARD,
		DEBIT_CARD
	}

	@SerializedName("method")
	@Expose
	private Method method;

	@SerializedName("mposInfo")
	@Expose
	private MoipMposInfo mposInfo;

	public Method getMethod() {
		return method;
	}

	public void setMethod(final Method method) {
		this.method = method;
	}

	public MoipMposInfo getMposInfo() {
		return mposInfo;
	}

	public void setMposInfo(final MoipMposInfo mposInfo) {
		this.mposInfo = mposInfo;
	}
}
