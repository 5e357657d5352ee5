/*
 * Loads vector drawables from resources with bounds set to their intrinsic size, and combines two
 * of them into a drawable that switches on the checked state.
 */
package tv.norvator.norvator_components;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;

public class VectorCompat {
    public static StateListDrawable getStateListDrawable(Resources resources, int checkedRes, int uncheckedRes) {
        StateListDrawable result = new StateListDrawable();
        int[] checked = {android.R.attr.state_checked};

        VectorDrawableCompat checkedVector = getVectorDrawableCompat(resources, checkedRes);
        VectorDrawableCompat uncheckedVector = getVectorDrawableCompat(resources, uncheckedRes);

        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so the checked entry must be added first.
        result.addState(checked, checkedVector);
        result.addState(new int[]{}, uncheckedVector);

        return result;
    }

    @NonNull
    public static VectorDrawableCompat getVectorDrawableCompat(Resources resources, int res) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(resources, res, null);
        // Bounds are set to the intrinsic size so the drawable has a size when drawn by code that
        // does not set bounds itself.
        vectorDrawableCompat.setBounds(0, 0, vectorDrawableCompat.getIntrinsicWidth(), vectorDrawableCompat.getIntrinsicHeight());

        return vectorDrawableCompat;
    }

}
