/*
 * Adapter for the horizontal tab strip. Each SlideTab is shown either as a channel icon, when
 * images are enabled and its bundle holds a "channel" parcelable, or as its title. Selection is
 * kept both as selectedIndex, reapplied on every bind, and as mSelectedView, the last view marked
 * selected. This lets a click clear the old tab's selector without a rebind before it calls the
 * listener, which moves the pager. Colors come from BrandingSettings when setColors was called,
 * otherwise from color resources.
 */
package app.norvator.tv.norvator.tabsview;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.SingleTabLayoutBinding;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.network.ImageArtHelper;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    private final List<TabsView.SlideTab> mDataList;
    private final OnTabClickListener mListener;
    private final boolean mUseTabImages;
    /**
     * Last view passed to selectView as selected; its selector is hidden on the next click.
     */
    private View mSelectedView;

    private int selectedIndex = 0;
    private boolean mIsBlackTitle = false;
    /**
     * Read when holders are created and on each selection change, so setColors must come before
     * the strip is laid out for the selectors to get the branded color.
     */
    private BrandingSettings colorsVM;

    public TabAdapter(List<TabsView.SlideTab> dataList, OnTabClickListener onTabClickListener, boolean useTabImages) {
        mDataList = dataList;
        mListener = onTabClickListener;
        mUseTabImages = useTabImages;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_tab_layout, parent, false));
        //select color for selector view
        if(colorsVM != null){
            vh.binding.selector.setBackgroundColor(colorsVM.getSeriesHeaderSelectorColorDef());
        }
        return vh;
    }

    @Override public void onBindViewHolder(ViewHolder vh, final int position) {
        Channel channel = null;
        // A null bundle or a missing "channel" entry leaves channel null, which falls back to the
        // title layout.
        if (mDataList.get(position).bundle != null) {
            channel = mDataList.get(position).bundle.getParcelable("channel");
        }

        if (mUseTabImages && channel != null) {
            vh.binding.singleTabLayoutTitle.setVisibility(View.GONE);
            vh.binding.imagesContainer.setVisibility(View.VISIBLE);
            // The lock icon appears for channels the user cannot play.
            vh.binding.lockImage.setVisibility(UChannel.canUserPlayIt(channel) ? View.GONE : View.VISIBLE);
            ExApplication.getPicasso().load(UViewChannel.getUrlToImageForChannel(channel))
                    .placeholder(ImageArtHelper.channelDrawable(vh.itemView.getContext()))
                    .into(vh.binding.channelIcon);
        } else {
            vh.binding.imagesContainer.setVisibility(View.GONE);
            vh.binding.singleTabLayoutTitle.setVisibility(View.VISIBLE);
            vh.binding.singleTabLayoutTitle.setText(mDataList.get(position).title);
            // Black titles are skipped by the coloring in selectView, so the color is set once
            // here.
            if(mIsBlackTitle) {
                vh.binding.singleTabLayoutTitle.setTextColor(0xFF000000);
            }
        }
        // Selection is derived from selectedIndex on every bind, so notifyDataSetChanged after
        // setSelected redraws all tabs correctly.
        selectView(vh.itemView, selectedIndex == position);
        vh.itemView.setOnClickListener(v -> {
            if(mSelectedView != null) {
                selectView(mSelectedView, false);
            }
            setSelected(position);
            selectView(vh.itemView, true);
            // The listener runs last, after the strip already shows the new selection.
            mListener.onClick(position);
        });
    }

    public void setTitleToBlack() {
        mIsBlackTitle = true;
    }

    private void selectView(View v, boolean isSelected) {
        if (isSelected) {
            mSelectedView = v;
        }
        v.findViewById(R.id.selector).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // Title colors change only in text mode without black titles; icon tabs only toggle the
        // selector.
        if (!mUseTabImages && !mIsBlackTitle) {
            int color;
            if (colorsVM != null) {
                if (isSelected)
                    color = colorsVM.getSeriesHeaderSelectedTitleColorDef();
                else
                    color = colorsVM.getSeriesHeaderNOTSelectedTitleColorDef();
            } else {
                color = ContextCompat.getColor(v.getContext(), isSelected ? R.color.action_bar_tabs_main : R.color.action_bar_tabs_unselected);
            }
            ((TextView) v.findViewById(R.id.single_tab_layout_title)).setTextColor(color);
        }
    }

    public void setSelected(int position) {
        selectedIndex = position;
    }

    @Override public int getItemCount() {
        return mDataList.size();
    }

    public String getTabName(int position) {
        return mDataList.get(position).title;
    }
    public void setColors(BrandingSettings colors){
        colorsVM = colors;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SingleTabLayoutBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = SingleTabLayoutBinding.bind(itemView);
        }
    }

    public interface OnTabClickListener {
        void onClick(int position);
    }
}
