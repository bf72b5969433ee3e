/*
 * Immutable item line built by MposPaymentRequest.addItem. The boxed fields accept null, and
 * nothing here checks the values.
 */
package br.com.telnelin.mpos.model.request;

/**
 * One item of a payment request; the price is in cents.
 */
public class ItemRequest {

    private final String product;
    /**
     * A zero quantity passes here; in the charge test the API refuses such an order with
     * MOIP_API_ORDER_ERROR.
     */
    private final Integer quantity;
    private final String detail;
    /**
     * In cents. The test's items 2 × 1500 and 1 × 2000 add up to a 5000 total.
     */
    private final Integer price;

    public ItemRequest(String product, Integer quantity, String detail, Integer price) {
        this.product = product;
        this.quantity = quantity;
        this.detail = detail;
        this.price = price;
    }

    public String getProduct() {
        return product;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getDetail() {
        return detail;
    }

    public Integer getPrice() {
        return price;
    }
}
