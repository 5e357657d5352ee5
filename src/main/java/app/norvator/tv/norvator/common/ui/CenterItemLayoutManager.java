package app.norvator.tv.norvator.common.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager that lays its items out as if the list had centerPadding of extra padding
 * at both ends, without clipping there. With centerPadding = (list size - item size) / 2, an item
 * scrolled to the start with scrollToPositionWithOffset(position, 0) sits in the middle, and so
 * can the first and the last item.
 */
public class CenterItemLayoutManager extends LinearLayoutManager {

    private final int centerPadding;

    public CenterItemLayoutManager(Context context, int orientation, int centerPadding) {
        super(context, orientation, false);
        this.centerPadding = centerPadding;
    }

    @Override
    public int getPaddingLeft() {
        return getOrientation() == HORIZONTAL ? super.getPaddingLeft() + centerPadding : super.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return getOrientation() == HORIZONTAL ? super.getPaddingRight() + centerPadding : super.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return getOrientation() == VERTICAL ? super.getPaddingTop() + centerPadding : super.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return getOrientation() == VERTICAL ? super.getPaddingBottom() + centerPadding : super.getPaddingBottom();
    }
}
