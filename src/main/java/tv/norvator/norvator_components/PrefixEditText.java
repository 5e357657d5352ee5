package tv.norvator.norvator_components;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An EditText that draws a fixed, non-editable prefix in front of its text, such as a country
 * code before a phone number. The prefix is not part of getText().
 */
public class PrefixEditText extends AppCompatEditText {

    /**
     * Not initialised here: TextView's constructor already asks for the left padding, before field
     * initialisers run, so null has to mean "no prefix".
     */
    @Nullable
    private String prefix;

    public PrefixEditText(Context context) {
        super(context);
    }

    public PrefixEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrefix(@Nullable String prefix) {
        this.prefix = prefix;
        // The prefix width is part of the left padding, so the text has to be laid out again.
        requestLayout();
        invalidate();
    }

    /**
     * Makes room for the prefix, so the text and the cursor start right after it.
     */
    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft() + (int) Math.ceil(getPrefixWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prefix != null && !prefix.isEmpty()) {
            // The canvas is scrolled with the text, so adding the scroll keeps the prefix in
            // place. super.onDraw left the paint in the current text colour, and line 0's
            // baseline keeps the prefix level with the text.
            canvas.drawText(prefix, super.getCompoundPaddingLeft() + getScrollX(), getLineBounds(0, null), getPaint());
        }
    }

    private float getPrefixWidth() {
        return prefix == null || prefix.isEmpty() ? 0 : getPaint().measureText(prefix);
    }
}
