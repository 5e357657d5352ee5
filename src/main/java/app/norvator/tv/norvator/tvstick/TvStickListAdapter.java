/*
 * Backs a list of dongles in which each row shows the dongle's friendly name and, when the map
 * holds true for it, a casting indicator. The constructor copies the map's keys into a list so
 * that each position stands for one dongle. getView reads that dongle's flag from the map, and
 * rows are recycled through a holder kept in the view's tag.
 */
package app.norvator.tv.norvator.tvstick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DialogSingleChoiceItemBinding;

import java.util.ArrayList;
import java.util.HashMap;

import tv.norvator.bettercast.BettercastIPDongle;

class TvStickListAdapter extends BaseAdapter {
    private final HashMap<BettercastIPDongle, Boolean> list;
    private final ArrayList<BettercastIPDongle> mKeys;
    private final LayoutInflater mInflater;

    TvStickListAdapter(Context context, HashMap<BettercastIPDongle, Boolean> playList) {

        list = playList;
        // Key order comes from the map's iteration order at construction. getCount reads the live
        // map size while positions index this copy, so the two agree only while the map's key set
        // stays unchanged.
        mKeys = new ArrayList<>(playList.keySet());

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Boolean getItem(int position) {
        // Returns the dongle's casting flag, not the dongle itself; getDongle gives the dongle.
        return list.get(mKeys.get(position));
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        BettercastIPDongle d = getDongle(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_single_choice_item, null);
            // The holder looks up the row's views once per inflated view, and the tag lets a
            // recycled row reuse it.
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The casting indicator and the name are set for every row, whether the view is new or
        // recycled.
        if(list.get(d))
        {
            holder.binding.imageCasting.setImageResource(R.drawable.casting_on);
            holder.binding.imageCasting.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the indicator's space, so names stay aligned
            // whether or not a dongle is casting.
            holder.binding.imageCasting.setVisibility(View.INVISIBLE);
        }
        holder.binding.name.setText(d.getFriendlyName());
        return convertView;
    }

    class ViewHolder {
        DialogSingleChoiceItemBinding binding;

        public ViewHolder(View view) {
            binding = DialogSingleChoiceItemBinding.bind(view);
        }
    }

    /**
     * The position indexes the key copy made in the constructor.
     */
    BettercastIPDongle getDongle(int position)
    {
        return mKeys.get(position);
    }
}
