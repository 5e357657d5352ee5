/*
 * Adapts an Activity to the login view contract. Tablet detection reads a boolean resource, and
 * both close paths set RESULT_OK and finish. The pair-error path first hides loading and attaches
 * the PairHash. Subclasses still supply showLoading and showError.
 */
package app.norvator.tv.norvator.login.base;

import android.app.Activity;
import android.content.Intent;

import app.norvator.tv.norvator.ds.R;
import app.norvator.tv.norvator.ds.models.login.PairHash;

/**
 * Basic implementation of an {@link BaseLoginContract.View} actions that should be used in login specific views
 */
public abstract class BaseLoginActions implements BaseLoginContract.View {

	public static final String PAIR_HASH_EXTRA = "pairHashExtra";
	private Activity activity;

	protected BaseLoginActions(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isTablet() {
		return activity.getResources().getBoolean(R.bool.is_tablet);
	}

	@Override
	public void closeWithPairError(PairHash pairHash) {
		showLoading(false);
		final Intent result = new Intent();
		// Both close paths return RESULT_OK, so the caller tells a pair error from success only by
		// the presence of this extra.
		result.putExtra(PAIR_HASH_EXTRA, pairHash);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}

	@Override
	public void closeWithSuccess() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
