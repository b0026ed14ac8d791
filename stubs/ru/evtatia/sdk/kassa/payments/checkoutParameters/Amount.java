// Stand-in for the payment SDK's amount.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

/**
 * Holds a payment value and its currency.
 */
public final class Amount implements Serializable {
    public final BigDecimal value;
    public final Currency currency;

    public Amount(BigDecimal value, Currency currency) {
        this.value = value;
        this.currency = currency;
    }
}
