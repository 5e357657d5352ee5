package tv.norvator.norvator_components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * An ImageSpan whose drawable is centred vertically on the text instead of sitting on the
 * baseline. The drawable must already have bounds.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            // Grows the line only if the drawable is taller than the text, equally above and
            // below the text's centre.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textCenter = (textFm.ascent + textFm.descent) / 2;
            int halfHeight = bounds.height() / 2;
            fm.ascent = Math.min(textFm.ascent, textCenter - halfHeight);
            fm.descent = Math.max(textFm.descent, textCenter + halfHeight);
            fm.top = Math.min(textFm.top, fm.ascent);
            fm.bottom = Math.max(textFm.bottom, fm.descent);
        }
        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
        // y is the baseline; the text's centre is halfway between its ascent and descent.
        int transY = y + (textFm.ascent + textFm.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
