// Stand-in for the payment SDK's Google Pay parameters, left at their defaults by the app.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;

public final class GooglePayParameters implements Serializable {
}
