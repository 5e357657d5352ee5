/*
 * ListView adapter over a list of DrawerElement. getView reuses rows through a ViewHolder kept in
 * each row's tag. Each bind wraps the element in a DrawerViewModel with the flavour's drawer-icon
 * feature flag and applies checked state and text colour. Only ACTIVITY, LOGOUT and SELFCARE rows
 * are enabled, so labels and dividers cannot be picked. The list is kept by reference, so later
 * changes to it appear after notifyDataSetChanged.
 */
package app.norvator.tv.norvator.drawer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DrawerListElementBinding;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {

    private final List<DrawerElement> mDrawerElements;
    private final Context mCtx;

    /**
     * Picks the selected or unselected colour resource and sets the checked state; the view must
     * be a CheckedTextView or the cast fails.
     */
    public void setChecked(View checkableView, boolean isChecked) {
        if (isChecked)
            ((CheckedTextView) checkableView).setTextColor(ContextCompat.getColor(mCtx, R.color.selected_drawer_element));
        else
            ((CheckedTextView) checkableView).setTextColor(ContextCompat.getColor(mCtx, R.color.not_selected_drawer_element));
        ((CheckedTextView) checkableView).setChecked(isChecked);
    }

    DrawerAdapter(Context ctx, List<DrawerElement> activitiesList) {
        mDrawerElements = activitiesList;
        mCtx = ctx;
    }

    @Override
    public int getCount() {
        return mDrawerElements.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrawerElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs follow list order rather than the element.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row gets a holder stored in its tag; a reused row gets its holder back from the
        // tag, so inflation happens only once per row view.
        if (convertView == null) {
            vh = new ViewHolder(this, parent);
            convertView = vh.getView();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.populateView(mDrawerElements.get(position));

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return mDrawerElements.get(position).getType() == DrawerElement.ElementType.ACTIVITY ||
                mDrawerElements.get(position).getType() == DrawerElement.ElementType.LOGOUT ||
                mDrawerElements.get(position).getType() == DrawerElement.ElementType.SELFCARE;
    }

    public class ViewHolder {
        DrawerListElementBinding binding;

        public ViewHolder(DrawerAdapter adapter, ViewGroup view) {
            // Not attached to the parent here, because the ListView adds the returned row itself.
            this.binding = DrawerListElementBinding.inflate(LayoutInflater.from(view.getContext()), view, false);
            this.binding.setAdapter(adapter);
        }

        public View getView() {
            return binding.drawerListElement;
        }

        void populateView(DrawerElement element) {
            DrawerViewModel model = new DrawerViewModel(element, ExApplication.getFlavorConstants().getFEATURE_DRAWER_ICONS());
            // Checked state and colour are set before the model is bound, and are set on every
            // bind so a reused row drops its old state.
            setChecked(binding.drawerListElementTitle, model.isSelected);
            binding.setElement(model);
        }
    }
}
