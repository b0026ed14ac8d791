/*
 * Runs DungeonActivity under Robolectric and checks the YouMoneyWrapper payment path from start to
 * end. createToken must start a checkout screen for result whose PaymentParameters carry the given
 * amount, currency and title. The checkout's answer must come back as one recorded
 * YouMoneyWrapper.onGotToken call, and onPurchased must hand a transaction to the TenjinSDK
 * instance. NativeCalls.calls is shared between tests, so launch clears it before each one.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.tenjin.android.TenjinSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.List;

import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;

@RunWith(RobolectricTestRunner.class)
public class YouMoneyTest {
	private ShadowActivity activity;

	@Before
	public void launch() {
		// Set before the activity is built so that this id turns up as the expected customerId,
		// device-42.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
		activity = shadowOf(Robolectric.buildActivity(DungeonActivity.class).setup().get());
		// Cleared after setup so that only calls made by the test itself are compared against the
		// exact lists below.
		NativeCalls.calls.clear();
	}

	@Test
	public void tokenFromPaymentScreenReachesGame() {
		YouMoneyWrapper.createToken("RUB", "500 gold", 99.9f);
		final ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
		// receiveResult later answers this same started intent, so the result comes back with
		// request code 999.
		assertEquals(999, started.requestCode);
		final PaymentParameters params = (PaymentParameters) started.intent.getSerializableExtra(Checkout.EXTRA_PAYMENT_PARAMETERS);
		// BigDecimal.equals compares scale too, so the float 99.9f must arrive as exactly 99.9
		// with one decimal place; new BigDecimal(99.9f) would be 99.90000152587890625.
		assertEquals(new BigDecimal("99.9"), params.amount.value);
		assertEquals("RUB", params.amount.currency.getCurrencyCode());
		assertEquals(List.of("500 gold", "500 gold", "evtatia-client-application-key", "evtatia-shop-id", "evtatia-auth-center-client-id",
				"https://example.com/payment-return", "device-42"), List.of(params.title, params.subtitle, params.clientApplicationKey,
				params.shopId, params.authCenterClientId, params.customReturnUrl, params.customerId));
		assertEquals(SavePaymentMethod.USER_SELECTS, params.savePaymentMethod);
		assertEquals(EnumSet.allOf(PaymentMethodType.class), params.paymentMethodTypes);

		activity.receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra(Checkout.EXTRA_TOKENIZATION_RESULT, new TokenizationResult("pt-7f3a")));
		assertEquals(List.of("YouMoneyWrapper.onGotToken[pt-7f3a]"), NativeCalls.calls);

		YouMoneyWrapper.onPurchased("gold_500", "RUB", 99.9f);
		// Revenue is the float widened to double, not the literal 99.9, so the expected text uses
		// the same cast.
		assertEquals("[transaction, googleplay, gold_500, RUB, 1, " + (double) 99.9f + ", , ]",
				TenjinSDK.getInstance(null, "tenjin-api-key").sent.get(0));
	}

	@Test
	public void cancelledPaymentGivesEmptyToken() {
		YouMoneyWrapper.createToken("RUB", "500 gold", 99.9f);
		// A cancelled checkout with no data must still answer the game, with an empty token.
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("YouMoneyWrapper.onGotToken[]"), NativeCalls.calls);
	}
}
