/*
 * Formats storage sizes and minute counts into display strings whose unit suffixes come from
 * string resources, scaling by 1000 per step.
 */
package tv.norvator.norvator_components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class Units {

	private static final double unit = 1000d;

	/**
	 * Input is in KB: divide by 1000 for MB, and again for GB with two decimals once the value
	 * reaches 1000. Example: 1,500,000 gives 1.50 GB; 999,600 stays MB and rounds to 1,000 MB.
	 */
	public static String formatStorageSizeInKBtoGB(Context context, long storage) {
		double value = (double) storage / unit;

		if (value >= unit) {
			value /= unit;

			return getRoundedString(context, value, 2, R.string.gb);
		}
		return getRoundedString(context, value, 0, R.string.mb);
	}

	@NonNull
	private static String getRoundedString(Context context, double storage, int scale, @StringRes int res) {
		Number storageRound = new BigDecimal(storage).setScale(scale, BigDecimal.ROUND_HALF_UP);

		@SuppressLint("DefaultLocale")
		String format = "%,." + scale + "f";

		return String.format(format, storageRound).concat(context.getString(res));
	}

	/**
	 * Example: 135 minutes gives 2h 15min.
	 */
	public static String formatTimeText(Context context, int minutes) {
		long hours = TimeUnit.MINUTES.toHours(minutes);
		long minutesLeft = minutes % 60;

		return hours + context.getString(R.string.h) + " " + minutesLeft + context.getString(R.string.min);
	}
}
