// Stand-in for the payment SDK's payment methods that the app offers.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

public enum PaymentMethodType {
    YOO_MONEY, BANK_CARD, SBERBANK
}
