/*
 * Holds one credit entry: the text shown to the user, plus an optional click text and
 * Client<String> callback. Only the display text is final. The two click fields may be null and
 * have no setters, so they are fixed at construction.
 */
package app.norvator.tv.norvator.ds.models;

import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.models.listeners.Client;

public class AssetCreditAction {

	private final String translatedTextToShow;
	@Nullable
	private String textForClickAction;
	@Nullable
	private Client<String> onClickAction;

	public AssetCreditAction(String translatedTextToShow, @Nullable String textForClickAction, @Nullable Client<String> onClickAction) {
		this.translatedTextToShow = translatedTextToShow;
		this.textForClickAction = textForClickAction;
		this.onClickAction = onClickAction;
	}

	public String getTranslatedTextToShow() {
		return translatedTextToShow;
	}

	@Nullable
	public String getTextForClickAction() {
		return textForClickAction;
	}

	@Nullable
	public Client<String> getOnClickAction() {
		return onClickAction;
	}
}
