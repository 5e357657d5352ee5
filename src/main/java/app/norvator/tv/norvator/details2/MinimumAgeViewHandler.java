/*
 * Maps a numeric minimum age to an age badge drawable, with one badge set for the details screen
 * and one for the player.
 */
package app.norvator.tv.norvator.details2;

import app.norvator.tv.norvator.R;

public abstract class MinimumAgeViewHandler {

	public enum MinimumAgeView {
		PG0(R.drawable.pg_all),
		PG1(R.drawable.pg_all),
		PG6(R.drawable.pg_6),
		PG9(R.drawable.pg_9),
		PG10(R.drawable.pg_10),
		PG12(R.drawable.pg_12),
		PG14(R.drawable.pg_14),
		PG15(R.drawable.pg_15),
		PG16(R.drawable.pg_16),
		PG18(R.drawable.pg_18),

		PG0P(R.drawable.pg_all_player),
		PG1P(R.drawable.pg_all_player),
		PG6P(R.drawable.pg_6_player),
		PG9P(R.drawable.pg_9_player),
		PG10P(R.drawable.pg_10_player),
		PG12P(R.drawable.pg_12_player),
		PG14P(R.drawable.pg_14_player),
		PG15P(R.drawable.pg_15_player),
		PG16P(R.drawable.pg_16_player),
		PG18P(R.drawable.pg_18_player);


		public int mRes;

		MinimumAgeView(int res) {
			mRes = res;
		}

		/**
		 * Builds the constant name from the age; for example, 12 becomes "PG12" and gives pg_12.
		 * Ages 0 and 1 share the "all" badge, and any age without a constant throws
		 * IllegalArgumentException.
		 */
		public static MinimumAgeView getMinimumAgeView(int age) throws IllegalArgumentException {
			return MinimumAgeView.valueOf("PG" + age);
		}

		/**
		 * Same lookup with a "P" suffix; for example, 12 becomes "PG12P" and gives pg_12_player.
		 */
		public static MinimumAgeView getMinimumAgeViewPlayer(int age) throws IllegalArgumentException {
			return MinimumAgeView.valueOf("PG" + age + "P");
		}
	}
}
