// Stand-in for the payment SDK's payment parameters: the values the payment screen is given.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;
import java.util.Set;

/**
 * Carries the thirteen values the payment screen is given, set once by the constructor. The given
 * set is stored as is, not copied, so later changes to that set show through here.
 */
public final class PaymentParameters implements Serializable {
    public final Amount amount;
    public final String title;
    public final String subtitle;
    public final String clientApplicationKey;
    public final String shopId;
    public final SavePaymentMethod savePaymentMethod;
    public final Set<PaymentMethodType> paymentMethodTypes;
    public final String gatewayId;
    public final String customReturnUrl;
    public final String userPhoneNumber;
    public final GooglePayParameters googlePayParameters;
    public final String authCenterClientId;
    public final String customerId;

    public PaymentParameters(Amount amount, String title, String subtitle, String clientApplicationKey, String shopId,
            SavePaymentMethod savePaymentMethod, Set<PaymentMethodType> paymentMethodTypes, String gatewayId,
            String customReturnUrl, String userPhoneNumber, GooglePayParameters googlePayParameters,
            String authCenterClientId, String customerId) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.clientApplicationKey = clientApplicationKey;
        this.shopId = shopId;
        this.savePaymentMethod = savePaymentMethod;
        this.paymentMethodTypes = paymentMethodTypes;
        this.gatewayId = gatewayId;
        this.customReturnUrl = customReturnUrl;
        this.userPhoneNumber = userPhoneNumber;
        this.googlePayParameters = googlePayParameters;
        this.authCenterClientId = authCenterClientId;
        this.customerId = customerId;
    }
}
