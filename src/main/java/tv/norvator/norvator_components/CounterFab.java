package tv.norvator.norvator_components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A FloatingActionButton with a round badge on its top-end corner showing a count. The badge is
 * hidden at 0, and counts above 99 show as "99+".
 */
public class CounterFab extends FloatingActionButton {

    private static final int MAX_COUNT = 99;
    private static final float BADGE_RADIUS_DP = 10;
    private static final float BADGE_TEXT_SP = 11;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect contentRect = new Rect();
    private float badgeRadius;
    private int count;

    public CounterFab(Context context) {
        super(context);
        init(context);
    }

    public CounterFab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CounterFab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        badgeRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BADGE_RADIUS_DP, context.getResources().getDisplayMetrics());
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, BADGE_TEXT_SP, context.getResources().getDisplayMetrics()));
    }

    public void increase() {
        setCount(count + 1);
    }

    /**
     * Stops at 0, so an extra decrease does not leave a negative count behind.
     */
    public void decrease() {
        setCount(count - 1);
    }

    public void setCount(int count) {
        int newCount = Math.max(0, count);
        if (this.count != newCount) {
            this.count = newCount;
            invalidate();
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            // The badge sits inside the top-end corner of the visible circle, which excludes the
            // compat padding for the shadow.
            if (!getContentRect(contentRect)) {
                contentRect.set(0, 0, getWidth(), getHeight());
            }
            float cx = contentRect.right - badgeRadius;
            float cy = contentRect.top + badgeRadius;
            canvas.drawCircle(cx, cy, badgeRadius, circlePaint);

            String text = count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
            // ascent is negative, so this puts the middle of the glyphs on cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
