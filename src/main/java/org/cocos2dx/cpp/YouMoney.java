/*
 * Launches a payment tokenization screen and returns its token to native code. configure stores
 * the activity, request code, customer id, return URL and save-method choice in static fields.
 * startTokenize builds payment parameters from these, plus shop credentials read from string
 * resources, and starts the screen for a result. The host activity must pass its results to
 * onActivityResult here. That method matches the stored request code and sends the token to
 * YouMoneyWrapper.onGotToken, or an empty string on a cancel or missing data.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;

import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.GooglePayParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;

/**
 * Opens the EvtaTia tokenization screen and reports the resulting token to native code through
 * YouMoneyWrapper.
 */
public class YouMoney
{
    private static int requestCode;
    private static Activity activity;
    private static SavePaymentMethod savePaymentMethod;
    private static String customerId;
    private static String customReturnUrl;

    public static void configure(Activity activity, int requestCode, String customerId, String customReturnUrl, boolean enabledSavePaymentMethod) {
        YouMoney.activity = activity;
        YouMoney.requestCode = requestCode;
        YouMoney.customerId = customerId;
        YouMoney.customReturnUrl = customReturnUrl;
        // True lets the user choose whether to save the payment method. False turns saving off.
        YouMoney.savePaymentMethod = enabledSavePaymentMethod ? SavePaymentMethod.USER_SELECTS : SavePaymentMethod.OFF;
    }

    public void startTokenize(BigDecimal amount, String currencyCode, String description)
    {
        if (activity == null)
            throw new IllegalStateException("YouMoney.configure() was not called");

        // The description fills two consecutive parameters, and only the three listed payment
        // method types are offered. Currency.getInstance throws IllegalArgumentException for a
        // code that is not ISO 4217.
        final PaymentParameters params = new PaymentParameters(
                new Amount(amount, Currency.getInstance(currencyCode)),
                description,
                description,
                Utils.getResourceString(activity, "id_evtatia_client_application_key"),
                Utils.getResourceString(activity, "id_evtatia_shop_id"),
                savePaymentMethod,
                new HashSet(Arrays.asList(PaymentMethodType.YOO_MONEY, PaymentMethodType.BANK_CARD, PaymentMethodType.SBERBANK)),
                null, customReturnUrl, null, new GooglePayParameters(),
                Utils.getResourceString(activity, "id_evtatia_auth_center_client_id"),
                customerId
        );

        Intent intent = Checkout.createTokenizeIntent(activity, params);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code are ignored, so one activity callback can serve
        // several features.
        if (requestCode != YouMoney.requestCode)
            return;

        if (resultCode != Activity.RESULT_OK || data == null) {
            YouMoneyWrapper.onGotToken("");
            return;
        }

        TokenizationResult result = Checkout.createTokenizationResult(data);
        YouMoneyWrapper.onGotToken(result.getPaymentToken());
    }
}
