/*
 * Shows a description that can collapse and expand, using observable fields bound into an inflated
 * layout. The text first lays out at the maximum line count. On the first global layout pass where
 * it spans more than the minimum, a listener collapses it to the minimum, enables the extend
 * control and removes itself. After that, the extend click toggles between the minimum and maximum
 * line counts.
 */
package app.norvator.tv.norvator.details2.ui;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ExpandableDescriptionLayout2Binding;

public class ExpandableDescriptionView2 extends FrameLayout {

    ExpandableDescriptionLayout2Binding binding;

    /**
     * Field initializers run after the super constructor and before initView, so both limits are
     * already read from integer resources when the binding is set up.
     */
    final int DEF_MIN_LINES = getResources().getInteger(R.integer.details_view_description_min_lines);
    final int DEF_MAX_LINES = getResources().getInteger(R.integer.details_view_description_max_lines);

    /**
     * Starts at the maximum so the first layout measures the text at full length before any
     * collapse.
     */
    ObservableInt currentLines = new ObservableInt(DEF_MAX_LINES);
    ObservableBoolean fullDescriptionVisible = new ObservableBoolean(false);
    ObservableBoolean canExtendDescription = new ObservableBoolean(false);

    private int minLines = DEF_MIN_LINES;
    private int maxLines = DEF_MAX_LINES;

    /**
     * If the text fits within minLines, the listener stays registered and checks again on later
     * layouts, for example after setDescriptionText supplies longer text. With a minimum of 3 and
     * text laid out in 5 lines, it sets 3 lines, marks the text extendable and unregisters.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Layout l = binding.descriptionText.getLayout();
            binding.setOnExtendClick(() -> onExtendClick());
            if(l != null && l.getLineCount() > minLines) {
                setMaxLines(minLines,false);
                canExtendDescription.set(true);
                ViewTreeObserver observer = binding.descriptionText.getViewTreeObserver();
                if(observer.isAlive()){
                    observer.removeOnGlobalLayoutListener(this);
                }
            }
        }
    };


    public ExpandableDescriptionView2(Context context) {
        super(context);
        initView(context);
    }

    public ExpandableDescriptionView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ExpandableDescriptionView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setDescriptionText(String description) {
        binding.setText(description);
        invalidate();
    }

    public void setDescriptionColor(int colorText){
        binding.setDescriptionColor(colorText);
        invalidate();
    }

    private void initView(Context context) {
        binding = ExpandableDescriptionLayout2Binding.inflate(LayoutInflater.from(context), this, true);
        binding.setCurrentMaxLines(currentLines);
        binding.setFullDescriptionVisible(fullDescriptionVisible);
        binding.setOnLayoutChange(onGlobalLayoutListener);
        binding.setCanExtendDescription(canExtendDescription);
    }

    /**
     * Static adapter that the data binding calls for the attribute
     * expandableDesctiptionOnGlobalLayout; it adds the listener to the given view's tree observer
     * each time it is invoked.
     */
    @BindingAdapter(value = "expandableDesctiptionOnGlobalLayout")
    public static void setOnGlobalLayout(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Toggles on the current visibility flag: expanded collapses to minLines, and collapsed
     * expands to maxLines.
     */
    private void onExtendClick() {
        if(fullDescriptionVisible.get()){
            setMaxLines(minLines,false);
        }else {
            setMaxLines(maxLines,true);
        }
    }

    /**
     * The parameter shadows the maxLines field; only the two observables change, and the bound
     * layout applies them.
     */
    private void setMaxLines(int maxLines,boolean isFullDescriptionVisible){
        currentLines.set(maxLines);
        fullDescriptionVisible.set(isFullDescriptionVisible);
    }
}
