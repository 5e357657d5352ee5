package app.norvator.tv.norvator.base_for_views;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Frame that shows either its content or a centred progress indicator. The children given in the
 * layout are the content; the indicator is added on top of them. It starts with the content shown,
 * so views that never report progress still show their content.
 */
public class ProgressWidget extends FrameLayout implements Switcher {

    private final ProgressBar progressView;

    @AnimRes
    private int enterAnimation = android.R.anim.fade_in;
    @AnimRes
    private int exitAnimation = android.R.anim.fade_out;

    private boolean contentDisplayed = true;

    public ProgressWidget(Context context) {
        this(context, null);
    }

    public ProgressWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout are added after the indicator, which has to stay on top.
        progressView.bringToFront();
    }

    @Override
    public void setContentView(@LayoutRes int layout) {
        setContentView(LayoutInflater.from(getContext()).inflate(layout, this, false));
    }

    /**
     * Replaces every content child with the given view.
     */
    @Override
    public void setContentView(View view) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != progressView) {
                removeViewAt(i);
            }
        }
        addContentView(view);
    }

    @Override
    public void addContentView(@LayoutRes int layout) {
        addContentView(LayoutInflater.from(getContext()).inflate(layout, this, false));
    }

    @Override
    public void addContentView(View v) {
        v.setVisibility(contentDisplayed ? VISIBLE : GONE);
        // Added below the indicator.
        addView(v, indexOfChild(progressView));
    }

    /**
     * The first content child, or null when there is none.
     */
    @Override
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progressView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void showContent(boolean animate) {
        if (contentDisplayed) {
            return;
        }
        contentDisplayed = true;
        switchViews(animate);
    }

    @Override
    public void showContent() {
        showContent(false);
    }

    @Override
    public void showProgress() {
        showProgress(false);
    }

    @Override
    public void showProgress(boolean animate) {
        if (!contentDisplayed) {
            return;
        }
        contentDisplayed = false;
        switchViews(animate);
    }

    @Override
    public void setCustomAnimation(@AnimRes int enter, @AnimRes int exit) {
        enterAnimation = enter;
        exitAnimation = exit;
    }

    @Override
    public boolean isContentDisplayed() {
        return contentDisplayed;
    }

    @Override
    public boolean isProgressDisplayed() {
        return !contentDisplayed;
    }

    private void switchViews(boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean show = (child == progressView) != contentDisplayed;
            setVisibility(child, show, animate);
        }
    }

    /**
     * A view hidden while its exit animation runs is still drawn until the animation ends.
     */
    private void setVisibility(View view, boolean show, boolean animate) {
        int visibility = show ? VISIBLE : GONE;
        if (view.getVisibility() == visibility) {
            return;
        }
        view.clearAnimation();
        if (animate) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), show ? enterAnimation : exitAnimation));
        }
        view.setVisibility(visibility);
    }
}
