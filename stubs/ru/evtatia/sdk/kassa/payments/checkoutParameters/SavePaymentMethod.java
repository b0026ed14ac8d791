// Stand-in for the payment SDK's choices for saving the payment method.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

public enum SavePaymentMethod {
    ON, OFF, USER_SELECTS
}
