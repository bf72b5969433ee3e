/*
 * Describes an amount as fixed or percentual: each setter stores its value, sets the type and
 * returns this for chaining.
 */
package br.com.telnelin.mpos.model.request;

public class AmountRequest {

    private Integer fixedValue;
    private Integer percentualValue;
    private AmountType type;

    public AmountRequest fixed(Integer fixedValue) {
        this.fixedValue = fixedValue;
        this.type = AmountType.FIXED;
        return this;
    }

    public AmountRequest percentual(Integer percentualValue) {
        this.percentualValue = percentualValue;
        this.type = AmountType.PERCENTUAL;
        return this;
    }

    public AmountType getType() {
        return type;
    }

    public Integer getValue() {
        // The last setter called wins: fixed(5) then percentual(10) yields 10.
        return (type == AmountType.FIXED) ? fixedValue : percentualValue;
    }

}
