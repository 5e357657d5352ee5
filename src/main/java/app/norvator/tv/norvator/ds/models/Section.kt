/*
 * Generic titled group of items with an optional more-click listener and dimension resource ids
 * for aspect ratio and height.
 */
package app.norvator.tv.norvator.ds.models

import android.support.annotation.DimenRes
import android.view.View

open class Section<T>(val title: String, val group: Int, val onMoreClicked: View.OnClickListener?, val dataModel: List<T>?, @param:DimenRes val aspectRatio: Int, @param:DimenRes val height: Int) {

    /**
     * The shorter constructors fix group at 0 and default aspectRatio and height to 0; only the
     * title-only one leaves the listener and data null.
     */
    constructor(title: String, onMoreClicked: View.OnClickListener, dataModel: List<T>, aspectRatio: Int, height: Int) : this(title, 0, onMoreClicked, dataModel, aspectRatio, height)

    constructor(title: String, onMoreClicked: View.OnClickListener, dataModel: List<T>) : this(title, 0, onMoreClicked, dataModel, 0, 0)

    constructor(title: String) : this(title, 0, null, null, 0, 0)
}
