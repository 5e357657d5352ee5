/*
 * Holds a divider row and binds its title and the shared show-labels flag into a data-bound
 * layout.
 */
package app.norvator.tv.norvator.section;

import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;

import app.norvator.tv.norvator.databinding.MyAccountGroupDividerLayoutBinding;
import app.norvator.tv.norvator.search.LabelSection;

class SectionLabelViewHolder extends RecyclerView.ViewHolder {

	private MyAccountGroupDividerLayoutBinding binding;

	SectionLabelViewHolder(MyAccountGroupDividerLayoutBinding binding) {
		super(binding.getRoot());
		this.binding = binding;
	}

	/**
	 * Passes the flag object itself rather than its current value, so the layout reacts when the
	 * adapter later flips it. executePendingBindings applies the title immediately instead of
	 * waiting for the next frame.
	 */
	public void init(LabelSection section, ObservableBoolean shouldBeShown) {
		binding.setTitle(section.getTitle());
		binding.setShouldBeShown(shouldBeShown);
		binding.executePendingBindings();
	}

}
