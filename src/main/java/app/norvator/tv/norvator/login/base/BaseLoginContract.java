/*
 * Declares what a login screen offers presenters: tablet check, loading and error display, and
 * closing.
 */
package app.norvator.tv.norvator.login.base;

import app.norvator.tv.norvator.ds.models.login.PairHash;

public interface BaseLoginContract {
	interface View {
		boolean isTablet();

		void closeWithPairError(PairHash pairHash);
		void closeWithSuccess();
		void showLoading(boolean show);
		void showError();
	}
}
