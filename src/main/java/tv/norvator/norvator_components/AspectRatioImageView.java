package tv.norvator.norvator_components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An ImageView that keeps width / height equal to its aspect ratio. The dominant measurement is
 * the side taken from the measure pass; the other side is derived from it.
 */
public class AspectRatioImageView extends AppCompatImageView {

    private float aspectRatio;
    private int dominantMeasurement = Measurement.WIDTH;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until a positive ratio is set the view measures like a plain ImageView.
        if (aspectRatio <= 0) {
            return;
        }

        // The ratio is width / height, as the poster dimensions use it: a 1.5 ratio with a
        // dominant height of 200 gives a width of 300, and with a dominant width of 300 a height
        // of 200. The derived side ignores its own measure spec.
        int width;
        int height;
        if (dominantMeasurement == Measurement.HEIGHT) {
            height = getMeasuredHeight();
            width = (int) (height * aspectRatio);
        } else {
            width = getMeasuredWidth();
            height = (int) (width / aspectRatio);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * @param aspectRatio width / height; zero or less turns the ratio off
     */
    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setDominantMeasurement(@Measurement int dominantMeasurement) {
        if (this.dominantMeasurement != dominantMeasurement) {
            this.dominantMeasurement = dominantMeasurement;
            requestLayout();
        }
    }

    /**
     * SOURCE retention means only lint checks this; any value other than HEIGHT measures by width.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Measurement {
        int WIDTH = 0;
        int HEIGHT = 1;
    }
}
