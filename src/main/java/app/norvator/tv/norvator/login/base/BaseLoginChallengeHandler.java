package app.norvator.tv.norvator.login.base;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.common.Utils;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.providers.DPi;

/**
 * Basic implementation that should be used in login specific presenters to decide what should happen
 * after login challenge.
 */
public class BaseLoginChallengeHandler {

	private DPi dp;
	private BaseLoginContract.View view;

	/**
	 * If a specific action is needed for a screen when the challenge returns an error, it can be registered here.
	 * It returns true when the error was handled.
	 */
	private UCollections.Mapper<PairHash, Boolean> tryToHandleInsideSpecificActivity;

	public BaseLoginChallengeHandler(DPi dp, BaseLoginContract.View view,
									 UCollections.Mapper<PairHash, Boolean> tryToHandleInsideSpecificActivity) {
		this.view = view;
		this.dp = dp;
		this.tryToHandleInsideSpecificActivity = tryToHandleInsideSpecificActivity;
	}

	/**
	 * An empty error means success: login data is stored first, then the view closes. On an error,
	 * the screen-specific mapper gets the first chance. Only when it returns false does the view
	 * close with the pair error.
	 */
	public void handleChallengeResponse(PairHash pairHash, int pairLevelHash) {
		if (Utils.isEmpty(pairHash.getError())) {
			dp.sharedPrefs().updateLoginData(pairHash, pairLevelHash);
			view.closeWithSuccess();
		} else {
			if(!tryToHandleInsideSpecificActivity.map(pairHash)) {
				view.closeWithPairError(pairHash);
			}
		}
	}

}
