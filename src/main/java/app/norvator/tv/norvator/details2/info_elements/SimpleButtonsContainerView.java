/*
 * Renders a labelled grid of buttons from a list of names, and each click passes the original name
 * to a caller's callback. Names and translated names are copied into this view's own lists, and
 * setAllData rebuilds the grid when names, translations or the callback change, so these may be
 * supplied in any order. Buttons are built only once a callback is set; before that only the
 * availability flag is updated. Lists longer than the configured column count are cut short, with
 * a final button that expands to the full list.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ButtonsWithLabelLayoutBinding;
import app.norvator.tv.norvator.databinding.SingleActorLayoutBinding;
import app.norvator.tv.norvator.ds.common.Utils;

import java.util.ArrayList;

public class SimpleButtonsContainerView extends FrameLayout {

    ButtonsWithLabelLayoutBinding binding;

    /**
     * Null until onSingleButtonClick is called; setAllData builds no buttons while it is null.
     */
    private OnSingleButtonElementClick onSingleButtonElementClick;
    private final ObservableArrayList<String> elements = new ObservableArrayList<>();
    private final ObservableArrayList<String> translatedElements = new ObservableArrayList<>();

    public SimpleButtonsContainerView(Context context) {
        super(context);
        init(context);
    }

    public SimpleButtonsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleButtonsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        binding = ButtonsWithLabelLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setLabelText(String text) {
        binding.setLabelText(text);
        invalidate();
    }

    public void setIsAvailable(boolean isAvailable) {
        binding.setIsAvailable(isAvailable);
        invalidate();
    }

    public void onSingleButtonClick(OnSingleButtonElementClick onClick) {
        this.onSingleButtonElementClick = onClick;
        invalidate();
        // Replays stored names so that buttons appear even when the elements arrived before the
        // callback.
        if (elements != null && !elements.isEmpty()) {
            setAllData(elements, translatedElements);
        }
    }

    public void setTranslatedElements(ObservableArrayList<String> translatedElements) {
        this.translatedElements.clear();
        this.translatedElements.addAll(translatedElements);
        setAllData(elements, translatedElements);
    }

    /**
     * Inflates one button into the grid at a fixed 35 by 90 dp size, with a margin from resources;
     * the click runnable is passed through to the binding.
     */
    private void setButton(GridLayout gridLayout, String text, Runnable onClick) {
        SingleActorLayoutBinding salb = SingleActorLayoutBinding.
                inflate(LayoutInflater.from(getContext()), gridLayout, true);
        salb.setText(text);
        salb.setOnClick(onClick);
        salb.setHeight(Utils.dip(getContext(), 35.0F));
        salb.setWidth(Utils.dip(getContext(), 90.0F));
        salb.setMargin((int)getResources().getDimension(R.dimen.vod_cast_buttons_margin));
    }

    public void setElements(ObservableArrayList<String> elements) {
        this.elements.clear();
        this.elements.addAll(elements);
        setAllData(elements, this.translatedElements);
    }

    public void setAllData(ObservableArrayList<String> elements, @Nullable ObservableArrayList<String> translatedElements) {
        // Availability follows whether any names exist: a null or empty list hides the control and
        // leaves the current buttons in place.
        binding.setIsAvailable(elements != null && elements.size() > 0);
        if (binding.getIsAvailable() && elements != null) {
            binding.container.removeAllViews();
            if (onSingleButtonElementClick != null) {
                final ArrayList<String> correctNames;
                // Translations are used only when they match the names one to one; otherwise the
                // raw names are shown. Clicks always pass the raw name at the same index.
                if (translatedElements != null && translatedElements.size() == elements.size()) correctNames = translatedElements;
                else correctNames = elements;

                final int actorsInRow = getResources().getInteger(R.integer.actors_column_count);
                // Example with a column count of 4 and 6 names: buttons for the first 3 names,
                // plus a fourth "..." button; a list of 4 or fewer shows every name.
                if (correctNames.size() > actorsInRow) {
                    for (int i = 0; i < actorsInRow - 1; i++) {
                        final String buttonName = correctNames.get(i);
                        final String buttonAction = elements.get(i);
                        setButton(binding.container,
                                buttonName,
                                () -> onSingleButtonElementClick.onClick(buttonAction));
                    }
                    // The last slot expands the full list
                    setButton(binding.container, "...", () -> {
                        // Clearing first replaces the shortened row with the complete list instead
                        // of appending to it.
                        binding.container.removeAllViews();
                        addAllElements(correctNames, elements);
                    });
                } else {
                    addAllElements(correctNames, elements);
                }
            }
        }
    }

    /**
     * Walks the display list and takes the click value at the same index from actions, so actions
     * must be at least as long as translated.
     */
    private void addAllElements(ArrayList<String> translated, ArrayList<String> actions) {
        for (int i=0; i<translated.size(); i++) {
            final String buttonName = translated.get(i);
            final String buttonAction = actions.get(i);
            setButton(binding.container, buttonName, () -> onSingleButtonElementClick.onClick(buttonAction));
        }
    }

    /**
     * Receives the original, untranslated element of the clicked button.
     */
    public interface OnSingleButtonElementClick {
        void onClick(String element);
    }
}
