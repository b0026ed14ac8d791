// Stand-in for the payment SDK's entry point. The payment screen itself is not rebuilt: the
// tokenize intent names it and carries the parameters, and a token exists only where the screen's
// result carries a TokenizationResult under EXTRA_TOKENIZATION_RESULT.
package ru.evtatia.sdk.kassa.payments;

import android.content.Context;
import android.content.Intent;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;

public final class Checkout {
    public static final String ACTION_TOKENIZE = "ru.evtatia.sdk.kassa.payments.TOKENIZE";
    public static final String EXTRA_PAYMENT_PARAMETERS = "payment_parameters";
    public static final String EXTRA_TOKENIZATION_RESULT = "tokenization_result";

    private Checkout() {}

    public static Intent createTokenizeIntent(Context context, PaymentParameters paymentParameters) {
        return new Intent(ACTION_TOKENIZE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_PAYMENT_PARAMETERS, paymentParameters);
    }

    public static TokenizationResult createTokenizationResult(Intent data) {
        final TokenizationResult result = (TokenizationResult) data.getSerializableExtra(EXTRA_TOKENIZATION_RESULT);
        if (result == null) {
            throw new IllegalArgumentException("The result carries no tokenization result");
        }
        return result;
    }
}
