/*
 * Plain JUnit tests, with no Android runtime, of order rules. A payment request's amount is the
 * sum of price times quantity over its items, and each installment must reach a minimum value.
 * Receivers added to an order are turned into the order's receiver objects, with their type and
 * amount mapped.
 */
package br.com.telnelin.mpos.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.telnelin.mpos.api.model.order.request.MoipOrderRequest;
import br.com.telnelin.mpos.api.model.order.request.MoipReceiverRequest;
import br.com.telnelin.mpos.api.model.order.request.MoipReceiverTypeRequest;
import br.com.telnelin.mpos.helper.CurrencyHelper;
import br.com.telnelin.mpos.model.request.AmountRequest;
import br.com.telnelin.mpos.model.request.MoipAccountRequest;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.model.request.ReceiverRequest;
import br.com.telnelin.mpos.model.request.ReceiverTypeRequest;

import org.junit.Test;

/**
 * The order's rules: the request's amount, the installment minimum and how receivers are sent.
 */
public class PaymentRequestRulesTest {

    @Test
    public void amountIsTheSumOfPriceTimesQuantity() {
        // An empty request totals zero, not null.
        assertEquals(Integer.valueOf(0), new MposPaymentRequest().getAmount());
        // 2 × 1500 + 1 × 2000 = 5000, and the empty string argument plays no part in the sum.
        assertEquals(Integer.valueOf(5000), new MposPaymentRequest()
                .addItem("Coffee", 2, "", 1500).addItem("Mug", 1, "", 2000).getAmount());
    }

    @Test
    public void eachInstallmentMustReachTheMinimum() {
        // 1000 over 3 installments gives 333, so the remainder is dropped.
        assertEquals(333, CurrencyHelper.installmentAmount(1000, 3));
        // 1500 / 3 = 500 passes and 1499 / 3 fails, so the boundary lies at 500 per installment. A
        // single installment of 500 also passes.
        assertTrue(CurrencyHelper.minimumValueInstallmentAmountIsValid(1500, 3));
        assertFalse(CurrencyHelper.minimumValueInstallmentAmountIsValid(1499, 3));
        assertTrue(CurrencyHelper.minimumValueInstallmentAmountIsValid(500, 1));
    }

    @Test
    public void addReceiverMapsTypeAndAmount() {
        MoipOrderRequest order = new MoipOrderRequest();
        order.addReceiver(new ReceiverRequest(new MoipAccountRequest("MPA-1"), ReceiverTypeRequest.PRIMARY,
                new AmountRequest().fixed(700), true));
        // A null type becomes SECONDARY. When fixed and percentual are both set, only percentual
        // is kept.
        order.addReceiver(new ReceiverRequest(new MoipAccountRequest("MPA-2"), null,
                new AmountRequest().fixed(100).percentual(30), false));

        MoipReceiverRequest primary = order.getReceivers().get(0);
        assertEquals("MPA-1", primary.getMoipAccount().getId());
        assertEquals(MoipReceiverTypeRequest.PRIMARY, primary.getType());
        assertEquals(Integer.valueOf(700), primary.getAmount().getFixed());
        // A fixed amount leaves percentual null.
        assertNull(primary.getAmount().getPercentual());
        assertTrue(primary.getFeePayor());

        MoipReceiverRequest secondary = order.getReceivers().get(1);
        assertEquals(MoipReceiverTypeRequest.SECONDARY, secondary.getType());
        assertEquals(Integer.valueOf(30), secondary.getAmount().getPercentual());
        assertNull(secondary.getAmount().getFixed());
    }
}
