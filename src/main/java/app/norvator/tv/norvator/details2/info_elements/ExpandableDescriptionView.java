/*
 * Shows a description text that collapses to a minimum line count when it runs longer, with a
 * toggle that expands it to a maximum. The line limit, the expanded flag and the extend flag are
 * observables handed to the inflated binding, so changing them updates the layout. Setting text
 * resets the view to the maximum, then a global-layout listener checks the laid-out text,
 * collapses it if needed and removes itself; the extend click then toggles between the two limits.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ExpandableDescriptionLayoutBinding;

public class ExpandableDescriptionView extends FrameLayout {

    /**
     * Field initializers run after the FrameLayout constructor, so resources are available here;
     * these defaults apply until setText supplies other limits.
     */
    final int DEF_MIN_LINES = getResources().getInteger(R.integer.details_view_description_min_lines);
    final int DEF_MAX_LINES = getResources().getInteger(R.integer.details_view_description_max_lines);

    ExpandableDescriptionLayoutBinding binding;

    /**
     * Starts at the maximum so the first layout is uncollapsed before the listener decides whether
     * to collapse.
     */
    ObservableInt currentLines = new ObservableInt(DEF_MAX_LINES);

    ObservableBoolean fullDescriptionVisible = new ObservableBoolean(false);

    ObservableBoolean canExtendDescription = new ObservableBoolean(false);

    final DetailsSimpleButtonsViewModel viewModel = new DetailsSimpleButtonsViewModel();

    private int minLines = DEF_MIN_LINES;
    private int maxLines = DEF_MAX_LINES;

    public ExpandableDescriptionView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandableDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandableDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setDescriptionText(String description) {
        binding.setText(description);
        resetCollapseState();
        invalidate();
    }


    /**
     * Example with minLines 3 and maxLines 10: text laid out in 7 lines gives a count above 3, so
     * it collapses to 3 and offers extend; a 2-line text changes nothing, and the listener stays
     * registered for later layouts.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Layout l = binding.descriptionText.getLayout();
            binding.setOnExtendClick(() -> onExtendClick());
            // Removing the listener after collapsing keeps later layouts, such as the one after
            // expanding, from collapsing the text again.
            if (l != null && l.getLineCount() > minLines) {
                setMaxLines(minLines, false);
                canExtendDescription.set(true);
                ViewTreeObserver observer = binding.descriptionText.getViewTreeObserver();
                if (observer.isAlive()) {
                    // removeOnGlobalLayoutListener exists only from API 16, so older versions use
                    // the earlier method name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                    else {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        }
    };

    private void initView(Context context) {
        binding = ExpandableDescriptionLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setCurrentMaxLines(currentLines);
        binding.setFullDescriptionVisible(fullDescriptionVisible);
        binding.setOnLayoutChange(onGlobalLayoutListener);
        binding.setCanExtendDescription(canExtendDescription);
        binding.setVm(viewModel);
    }

    /**
     * Rebinds the layout to the caller's model in place of the instance created in the viewModel
     * field.
     */
    public void setViewModel(DetailsSimpleButtonsViewModel viewModel) {
        binding.setVm(viewModel);
    }

    /**
     * New limits take effect on the next layout pass or toggle; the current line count is reset
     * to the new maximum here.
     */
    public void setText(String description, int minLines, int maxLines) {
        binding.setText(description);
        this.minLines = minLines;
        this.maxLines = maxLines;
        resetCollapseState();
    }

    private void resetCollapseState() {
        // Expands to maxLines and hides the extend control, so the next layout checks the new text
        // from an uncollapsed state.
        setMaxLines(maxLines, false);
        canExtendDescription.set(false);
        ViewTreeObserver observer = binding.descriptionText.getViewTreeObserver();
        if (observer.isAlive()) {
            // Removing before adding keeps a single registration of the listener when text is set
            // repeatedly.
            observer.removeGlobalOnLayoutListener(onGlobalLayoutListener);
            observer.addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Data binding calls this when the layout sets the attribute; it adds the listener to the
     * view's tree observer without removing any earlier one.
     */
    @BindingAdapter("expandableDesctiptionOnGlobalLayout")
    public static void setOnGlobalLayout(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Toggles on the expanded flag rather than on the current line count: collapsed goes to
     * maxLines and marks the full text visible, expanded goes back to minLines.
     */
    private void onExtendClick() {
        if (fullDescriptionVisible.get()) {
            setMaxLines(minLines, false);
        } else {
            setMaxLines(maxLines, true);
        }
    }

    /**
     * The parameter shadows the maxLines field; it is only the line count to apply now.
     */
    private void setMaxLines(int maxLines, boolean isFullDescriptionVisible) {
        currentLines.set(maxLines);
        fullDescriptionVisible.set(isFullDescriptionVisible);
    }

}
