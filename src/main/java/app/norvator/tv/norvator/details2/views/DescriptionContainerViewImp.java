/*
 * Shows a details screen's description text and a grid of labelled credit rows. Callers build
 * AssetCreditAction lists with the generateAssetCredits overloads and store each non-empty list
 * under a label with addToAssetCredits. initCredits then inflates one label and one wrapping flex
 * row per label, in insertion order. clearCreditsData empties both the stored map and the grid,
 * and should come before refilling, since initCredits appends rows to those already present.
 * Colors come from BrandingSettings, with fixed resource colors when it is null.
 */
package app.norvator.tv.norvator.details2.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DetailsDescriptionContainerViewBinding;
import app.norvator.tv.norvator.databinding.SingleAssetCreditActionButtonBinding;
import app.norvator.tv.norvator.databinding.SingleAssetCreditActionTextViewBinding;
import app.norvator.tv.norvator.databinding.SingleAssetCreditLabelBinding;
import app.norvator.tv.norvator.ds.models.AssetCreditAction;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Credit;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DescriptionContainerViewImp extends LinearLayout implements DescriptionContainerView {

    DetailsDescriptionContainerViewBinding binding;

    /**
     * Insertion order decides row order. Putting an existing label again replaces its list but
     * keeps its first position: adding Cast, Director, then Cast again yields Cast with the new
     * list, followed by Director.
     */
    private LinkedHashMap<String, List<AssetCreditAction>> assetCredits = new LinkedHashMap<>();

    public DescriptionContainerViewImp(Context context) {
        super(context);
        init(context);
    }

    public DescriptionContainerViewImp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DescriptionContainerViewImp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        binding = DetailsDescriptionContainerViewBinding.inflate(LayoutInflater.from(context), this, true);
        // The whole description container starts hidden and appears only once initCredits finds at
        // least one credit entry.
        binding.detailsDescriptionContainer.setVisibility(GONE);

        binding.executePendingBindings();
    }


    @Override
    public List<AssetCreditAction> generateAssetCredits(@NonNull final String normalTitle) {
        // An empty title becomes the not_available string, so the row always has text. The item
        // has no click action, so it renders as plain text.
        final String titleText = normalTitle.isEmpty() ? getResources().getString(R.string.not_available) : normalTitle;
        List<AssetCreditAction> singleElementAssetCreditsList = new ArrayList<>();
        singleElementAssetCreditsList.add(new AssetCreditAction(titleText, null, null));
        return singleElementAssetCreditsList;
    }

    @Override
    public List<AssetCreditAction> generateAssetCredits(@NonNull final String[] names, @Nullable final String[] displayNames, @Nullable final Client<String> onClickAction) {
        List<AssetCreditAction> actionsList = new ArrayList<>();
        // displayNames is indexed with the same i as names, so when it is used it must be at least
        // as long. With null or empty displayNames, names {"a","b"} give items shown as a and b.
        for (int i = 0; i < names.length; i++) {
            String displayName = displayNames != null && displayNames.length != 0 ? displayNames[i] : names[i];
            // Each item carries the raw name next to the shown text and shares the one click
            // action. A null action makes the items render as plain text.
            actionsList.add(new AssetCreditAction(displayName, names[i], onClickAction));
        }
        return actionsList;
    }

    @Override
    public List<AssetCreditAction> generateAssetCredits(@NonNull List<Credit> credits) {
        List<AssetCreditAction> actionsList = new ArrayList<>();
        for (int i = 0; i < credits.size(); i++) {
            Credit credit = credits.get(i);
            String roleName = credit.getRoleName();
            // The role is appended in parentheses only when it is non-empty. Person X with role
            // Host gives "X (Host)"; with a null or empty role it gives just "X".
            String textToShow = credit.getPersonName() + (TextUtils.isEmpty(roleName) ? "" : " (" + roleName + ")");
            actionsList.add(new AssetCreditAction(textToShow, null, null));
        }
        return actionsList;
    }


    /**
     * Adds AssetCreditAction List to LinkedHashMap collection if list is not empty
     */
    @Override
    public void addToAssetCredits(String labelText, List<AssetCreditAction> actionsList) {
        // Empty lists are skipped, so no label is ever drawn without items.
        if (!actionsList.isEmpty()) assetCredits.put(labelText, actionsList);
    }

    @Override
    public void setDescription(String description) {
        // The divider is hidden together with an empty description so that no lone divider
        // remains.
        if (description.isEmpty()) {
            binding.description.setVisibility(GONE);
            binding.divider.setVisibility(GONE);
        } else {
            binding.description.setText(description);
            binding.description.setVisibility(VISIBLE);
            binding.divider.setVisibility(VISIBLE);
        }
    }

    @Override
    public void clearCreditsData() {
        assetCredits.clear();
        // Removing the views as well as the map entries lets the next initCredits redraw from
        // scratch.
        binding.creditsContainer.removeAllViews();
    }

    @Override
    public void initCredits(BrandingSettings colorsVM) {
        // Renders whatever assetCredits holds at this moment. Entries added later appear only
        // after another call, and that call appends rows rather than replacing them.
        setAssetCreditsActionsAndLabels(binding.creditsContainer, assetCredits, colorsVM);
    }

    @Override
    public void setColorVM(BrandingSettings colorVM) {
        binding.setDetailsColorVM(colorVM);
    }

    /**
     * Generate special view per one collection entry that contains clickable and nonclicakble elements.
     *
     * @param gridLayout - main view where details will be placed
     */
    private void setAssetCreditsActionsAndLabels(GridLayout gridLayout, LinkedHashMap<String, List<AssetCreditAction>> assets, BrandingSettings colorsVM) {
        // With no entries the whole container is hidden, so a block shown earlier disappears too.
        if (assets == null || assets.isEmpty()) {
            binding.detailsDescriptionContainer.setVisibility(GONE);
            return;
        }
        binding.detailsDescriptionContainer.setVisibility(VISIBLE);
        LayoutInflater inflater = (LayoutInflater) gridLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (Map.Entry<String, List<AssetCreditAction>> elem : assets.entrySet()) {
            // get asset entry label
            SingleAssetCreditLabelBinding labelBinding = DataBindingUtil.<SingleAssetCreditLabelBinding>inflate(inflater, R.layout.single_asset_credit_label, gridLayout, true);
            // The label color falls back to the black30 resource when no branding is given. The
            // entry's key is then passed to the label binding as its text.
            labelBinding.labelTextView.setTextColor(colorsVM != null ? colorsVM.getCreditsLabelColorDef() : ContextCompat.getColor(getContext(), R.color.black30));
            labelBinding.setVariable(74, elem.getKey());

            // get inflated row gridLayout container and configure it
            FlexboxLayout itemsContainer = new FlexboxLayout(gridLayout.getContext());
            itemsContainer.setFlexDirection(FlexDirection.ROW); // default Row
            itemsContainer.setFlexWrap(FlexWrap.WRAP); // default NoWrap

            for (final AssetCreditAction creditAction : elem.getValue()) {
                // An item is clickable exactly when it carries a click action. That picks the
                // button layout with a text_link_color fallback; otherwise it gets the text view
                // layout with a black60 fallback.
                if (creditAction.getOnClickAction() != null)
                    initClickableAsset(creditAction, inflater, itemsContainer, colorsVM); // generate clickable action item
                else
                    initNonClickableAsset(creditAction, inflater, itemsContainer, colorsVM); // generate non-clickable action item
            }

            // params to the row, to set in 1 column the width is 0, gravity stretch will force to occupy the whole space
            GridLayout.LayoutParams rowParams = new GridLayout.LayoutParams();
            rowParams.width = 0;
            rowParams.height = LayoutParams.WRAP_CONTENT;
            rowParams.setGravity(Gravity.FILL_HORIZONTAL);
            // Each entry thus adds two children to the grid: the label inflated above, and this
            // row.
            gridLayout.addView(itemsContainer, rowParams);
        }
    }

    /**
     * Generates non-clickable asset credit item
     *
     * @param creditAction asset behind the item
     * @param inflater     layout inflater
     * @param colorsVM     has the information about color
     */
    private void initNonClickableAsset(final AssetCreditAction creditAction, LayoutInflater inflater, FlexboxLayout columnContainer, BrandingSettings colorsVM) {
        // Inflated straight into the flex row; the credit is bound to it, and only its text color
        // is set here.
        SingleAssetCreditActionTextViewBinding creditActionBinding = DataBindingUtil.<SingleAssetCreditActionTextViewBinding>inflate(inflater, R.layout.single_asset_credit_action_text_view, columnContainer, true);
        creditActionBinding.setVariable(182, creditAction);
        creditActionBinding.assetCredit.setTextColor(colorsVM != null ? colorsVM.getCreditsNotClickableColorDef() : ContextCompat.getColor(getContext(), R.color.black60));
    }

    /**
     * Generates clickable asset credit item
     *
     * @param creditAction asset behind the item
     * @param inflater     layout inflater
     * @param colorsVM     has the information about color
     */
    private void initClickableAsset(final AssetCreditAction creditAction, LayoutInflater inflater, FlexboxLayout columnContainer, BrandingSettings colorsVM) {
        SingleAssetCreditActionButtonBinding creditActionBinding = DataBindingUtil.<SingleAssetCreditActionButtonBinding>inflate(inflater, R.layout.single_asset_credit_action_button, columnContainer, true);
        creditActionBinding.setVariable(182, creditAction);
        creditActionBinding.assetCredit.setTextColor(colorsVM != null ? colorsVM.getCreditsClickableColorDef() : ContextCompat.getColor(getContext(), R.color.text_link_color));
    }
}
