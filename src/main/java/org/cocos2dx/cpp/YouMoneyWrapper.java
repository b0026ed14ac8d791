/*
 * Native-facing entry points for payment tokens. createToken starts tokenization and onGotToken
 * carries the token back, while onPurchased records the payment with Tenjin.
 */
package org.cocos2dx.cpp;

import java.math.BigDecimal;

public class YouMoneyWrapper {
    public static native void onGotToken(String token);

    public static void createToken(String currency, String description, float amount)
    { 
        // Float.toString gives the shortest decimal form, so 9.99f becomes 9.99 and not the exact
        // binary value 9.98999977111816406250.
        new YouMoney().startTokenize(new BigDecimal(Float.toString(amount)), currency, description);
    }

    public static void onPurchased(String eventId, String currencyCode, float revenue)
    {
        TenjinWrapper.getTenjinInstance().transaction(eventId, currencyCode, 1, revenue, "", "");
    }
}
