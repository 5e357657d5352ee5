package tv.norvator.norvator_components;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewGroupUtils {

    /**
     * Puts the bounds of descendant, in parent's coordinates, into out. Position, translation,
     * scale and the scroll of the views in between are applied, so the rect is where the
     * descendant is drawn. For example, a 50x20 view at (10, 5) inside a child at (100, 200) of
     * parent gives (110, 205, 160, 225).
     * If descendant is not inside parent, the walk stops at the top of its own tree.
     */
    public static void getDescendantRect(@NonNull ViewGroup parent, @NonNull View descendant, @NonNull Rect out) {
        RectF rect = new RectF(0, 0, descendant.getWidth(), descendant.getHeight());
        View view = descendant;
        while (view != parent) {
            Matrix matrix = view.getMatrix();
            if (!matrix.isIdentity()) {
                matrix.mapRect(rect);
            }
            rect.offset(view.getLeft(), view.getTop());

            ViewParent viewParent = view.getParent();
            if (!(viewParent instanceof View)) {
                break;
            }
            view = (View) viewParent;
            // The scroll of each view in between moves its children; parent's own scroll is part
            // of its coordinates, so it is not applied.
            if (view != parent) {
                rect.offset(-view.getScrollX(), -view.getScrollY());
            }
        }
        rect.round(out);
    }
}
