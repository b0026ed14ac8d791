/*
 * Groups four public int constants, which other classes read as fixed compile-time values.
 */
package ru.evtatia.sdk.kassa.payments.payment.sbp.bankList.model.HSA.hgnhdnnifdkeeexfgxozccz;

public final class ModelConstants {

	public static final int FIRST_VALUE = 1009985982;

	public static final int SECOND_VALUE = 2015215365;

	public static final int THIRD_VALUE = -722371286;

	public static final int FOURTH_VALUE = -1086136094;

}
