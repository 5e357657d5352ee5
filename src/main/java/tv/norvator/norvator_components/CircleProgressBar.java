/*
 * Circular progress view that animates a bar and a text label from one value to another, with a
 * duration proportional to the share of max being crossed. The constructors inflate the binding
 * and, when attributes are given, read color, max and maximum animation duration. startAnimation
 * then drives the bar through one animator and the label through another, formatting the label as
 * time or storage depending on setUnit. prevProgress lets startAnimationFromLast continue from
 * where the last animation ended.
 */
package tv.norvator.norvator_components;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import tv.norvator.norvator_components.databinding.CircleProgressBarBinding;

public class CircleProgressBar extends FrameLayout {

    private final int DEFAULT_MAX = 100;
    private final int DEFAULT_ANIM_DURATION = 5000;
    /**
     * Floor for computed durations so that small steps still animate visibly.
     */
    private final int MIN_ANIM_DURATION = 300;

    private CircleProgressBarBinding binding;
    private int max;
    private int maxDuration;
    /**
     * Starts at 0, which matches neither Unit constant, so labels are formatted as storage until
     * setUnit(Unit.TIME) is called.
     */
    private int unit;
    /**
     * Target of the last started animation; the zero shortcut in startAnimation does not update
     * it.
     */
    private int prevProgress = 0;

    public CircleProgressBar(Context context) {
        super(context);
        // In the layout editor nothing is inflated and binding stays null.
        if(!isInEditMode()) {
            initBind(context);
        }
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            initBind(context);
            initAttrs(context, attrs);
        }
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()) {
            initBind(context);
            initAttrs(context, attrs);
        }
    }

    private void initBind(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = CircleProgressBarBinding.inflate(inflater, this, true);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        // Color
        int defColor = typedArray.getColor(R.styleable.CircleProgressBar_color, Color.BLACK);
        // The progress drawable is cast to GradientDrawable and filled with the color attribute,
        // black by default.
        GradientDrawable progressGradientDrawable = (GradientDrawable) binding.progressBar.getProgressDrawable();
        progressGradientDrawable.setColor(defColor);
        // Max
        max = typedArray.getInt(R.styleable.CircleProgressBar_max, DEFAULT_MAX);
        binding.setMax(max);
        // Max Duration
        maxDuration = typedArray.getInt(R.styleable.CircleProgressBar_maxAnimDuration, DEFAULT_ANIM_DURATION);
        typedArray.recycle();

    }

    public void startAnimation(int progress) {
        startAnimation(0, progress);
    }

    public void startAnimation(int from, int to) {
        // A target of zero sets bar and label to 0 at once, without animating.
        if(to == 0) {
            binding.text.setText("0");
            binding.progressBar.setProgress(0);
            return;
        }

        // Only the target is clamped to max; from is used as given.
        if(to > max) {
            to = max;
        }

        // Example with max 100 and maxDuration 5000: 0 to 40 gives 0.4 * 5000 = 2000 ms, while 38
        // to 40 gives 100 ms, which is raised to 300.
        float diff = Math.abs(to-from);
        float percentage = diff / (float) max;
        int duration = (int) (percentage * maxDuration);

        if(duration < MIN_ANIM_DURATION) {
            duration = MIN_ANIM_DURATION;
        }

        ObjectAnimator progressAnimation =
                ObjectAnimator.ofInt(binding.progressBar, "progress", from, to);
        progressAnimation.setDuration(duration);
        progressAnimation.setInterpolator(new DecelerateInterpolator());
        progressAnimation.start();

        // The label runs through its own animator over the same range and duration, calling the
        // time or storage formatter on every frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(duration);
        if(unit == Unit.TIME) {
            valueAnimator.addUpdateListener(this::updateTimeText);
        } else {
            valueAnimator.addUpdateListener(this::updateStorage);
        }
        valueAnimator.start();

        prevProgress = to;
    }

    private void updateStorage(ValueAnimator animation) {
        Integer progress = (Integer) animation.getAnimatedValue();
        String storageText = Units.formatStorageSizeInKBtoGB(getContext(), progress);
        binding.text.setText(storageText);
    }

    private void updateTimeText(ValueAnimator valueAnimator) {
        Integer progress = (Integer) valueAnimator.getAnimatedValue();
        String timeText = Units.formatTimeText(getContext(), progress);
        binding.text.setText(timeText);

        // Progress is read as minutes: above 99 hours the text shrinks to 16sp and above 9 hours
        // to 18sp, so 600 minutes is 10 hours and gives 18sp; smaller values leave the size
        // unchanged.
        long progressHours = TimeUnit.MINUTES.toHours(progress);
        if (progressHours > 99) {
            binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (progressHours > 9) {
            binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    public void startAnimationFromLast(int to) {
        startAnimation(prevProgress, to);
    }

    public void setMax(int max) {
        this.max = max;
        binding.setMax(max);
    }

    public void setUnit(@CircleProgressBar.Unit int unit) {
        this.unit = unit;
    }

    public void setMaxAnimationDuration(int duration) {
        this.maxDuration = duration;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
        int TIME = 1;
        int STORAGE = 2;
    }
}
