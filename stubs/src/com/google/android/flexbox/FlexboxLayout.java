// Stand-in for Flexbox (com.google.android.flexbox), not served before AndroidX: a layout placing its children in rows, wrapping if asked.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the children left to right in a row; with {@link FlexWrap#WRAP} a child that doesn't fit
 * in the width left starts a new row below. Rows are as tall as their tallest child. Children take
 * margins. Only {@link FlexDirection#ROW} is supported. From XML, an attribute named
 * {@code flexWrap} ("wrap"/"nowrap" or 1/0) is read if a layout has one (this stand-in brings no
 * attrs resource; the app declares it, in res/values/flexbox.xml).
 */
public class FlexboxLayout extends ViewGroup {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("flexWrap".equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    flexWrap = "wrap".equals(value) || "1".equals(value) || "0x1".equals(value)
                            ? FlexWrap.WRAP : FlexWrap.NOWRAP;
                }
            }
        }
    }

    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection != flexDirection) {
            // The direction is only stored: measuring and layout place children in rows whatever
            // it is, unlike Flexbox, whose column and reverse directions change the main axis.
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    public void setFlexWrap(int flexWrap) {
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int contentWidth = 0;
        int contentHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int w = outerWidth(child);
            // Under nowrap, children keep their measured widths and may overflow the row, unlike
            // Flexbox, which shrinks items to fit by their default shrink factor of 1.
            if (startsNewLine(lineEmpty, lineWidth, w, maxLineWidth)) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, outerHeight(child));
            lineEmpty = false;
        }
        contentWidth = Math.max(contentWidth, lineWidth);
        contentHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = outerWidth(child);
            if (startsNewLine(lineEmpty, lineWidth, w, maxLineWidth)) {
                x = getPaddingLeft();
                y += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // Each child keeps its own measured height at the top of its row, unlike Flexbox,
            // whose default alignment stretches items to the row's height.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineWidth += w;
            lineHeight = Math.max(lineHeight, outerHeight(child));
            lineEmpty = false;
        }
    }

    private boolean startsNewLine(boolean lineEmpty, int lineWidth, int childWidth, int maxLineWidth) {
        return flexWrap == FlexWrap.WRAP && !lineEmpty && lineWidth + childWidth > maxLineWidth;
    }

    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any MarginLayoutParams is accepted, unlike Flexbox, which expects its own LayoutParams
        // carrying grow, shrink and other per-item settings.
        return p instanceof MarginLayoutParams;
    }
}
