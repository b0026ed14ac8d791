// Stand-in for the payment SDK's tokenization result: the payment token.
package ru.evtatia.sdk.kassa.payments;

import java.io.Serializable;

public final class TokenizationResult implements Serializable {
    private final String paymentToken;

    public TokenizationResult(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public String getPaymentToken() {
        return paymentToken;
    }
}
