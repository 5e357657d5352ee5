/*
 * Declares how a details screen's description and credit rows are filled. The generateAssetCredits
 * overloads build credit lists, addToAssetCredits collects them under labels, and initCredits
 * draws them.
 */
package app.norvator.tv.norvator.details2.views;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.models.AssetCreditAction;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Credit;

import java.util.List;

public interface DescriptionContainerView {


    List<AssetCreditAction> generateAssetCredits(@NonNull final String normalTitle);

    /**
     * When displayNames is given and non-empty, it supplies the shown text for the name at the
     * same index.
     */
    List<AssetCreditAction> generateAssetCredits(@NonNull final String[] names, @Nullable final String[] displayNames, @Nullable final Client<String> onClickAction);

    List<AssetCreditAction> generateAssetCredits(@NonNull List<Credit> credits);

    void addToAssetCredits(String labelText, List<AssetCreditAction> actionsList);


    void setDescription(String asset);

    void initCredits(BrandingSettings colorsVM);

    void clearCreditsData();

    void setColorVM(BrandingSettings colorVM);
}
