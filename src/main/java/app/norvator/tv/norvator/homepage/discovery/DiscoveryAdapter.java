/*
 * RecyclerView adapter built on HeaderedAdapter's child methods that shows each DiscoveryElement
 * as a custom view or as a section. The constructor keeps the given list reference rather than a
 * copy. The owner therefore changes that list in place and then notifies the adapter.
 */
package app.norvator.tv.norvator.homepage.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.homepage.discovery.elements.CustomViewDiscoveryElement;
import app.norvator.tv.norvator.homepage.discovery.elements.DiscoveryElement;
import app.norvator.tv.norvator.openx.HeaderedAdapter;
import app.norvator.tv.norvator.section.SectionViewHolder;

import java.util.List;

class DiscoveryAdapter extends HeaderedAdapter {
    private static final int VIEW_TYPE_CUSTOM = 0;
    private static final int VIEW_TYPE_SECTION = 1;

    private final List<DiscoveryElement> mElements;

    DiscoveryAdapter(List<DiscoveryElement> mElements) {
        this.mElements = mElements;
    }

    @Override
    protected int getItemType(int position) {
        // CustomViewDiscoveryElement instances get the custom layout, and every other element is
        // shown as a section.
        return (mElements.get(position) instanceof CustomViewDiscoveryElement) ? VIEW_TYPE_CUSTOM : VIEW_TYPE_SECTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_CUSTOM:
                holder = new DiscoveryViewHolder(inflater.inflate(R.layout.discovery_single_element, parent, false));
                break;
            case VIEW_TYPE_SECTION:
                holder = new SectionViewHolder(inflater.inflate(R.layout.my_account_section_single_element, parent, false));
                break;
            // getItemType yields only the two types above, so this branch leaves the holder null
            // only for a type the adapter never produces.
            default:
                break;
        }

        return holder;
    }

    @Override
    public int getItemCountChild() {
        return mElements.size();
    }

    @Override
    public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T viewHolder, int position) {
        DiscoveryElement element = mElements.get(position);
        // A custom element builds a new view on every bind, using the holder's context. A section
        // element gets its section and adapter bound to the holder and is then told that its data
        // changed.
        if (viewHolder instanceof SectionViewHolder) {
            ((SectionViewHolder) viewHolder).bind(element.getSection(), element.getAdapter());
            element.notifyDataSetChanged();
        } else if (viewHolder instanceof DiscoveryViewHolder) {
            ((DiscoveryViewHolder) viewHolder).setView(element.createView(viewHolder.itemView.getContext()));
        }
    }

}
