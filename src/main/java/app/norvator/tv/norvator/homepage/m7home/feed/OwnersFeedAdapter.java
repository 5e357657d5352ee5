/*
 * Adapts a list of content owners into RecyclerView rows, each showing the owner's logo and
 * opening that owner's page when tapped. The list is owned by the caller, so items are added
 * outside the adapter and then announced with notifyDataSetChanged. enableSingleView switches the
 * rows to a stretched, centred look. That look only works under a FlexboxLayoutManager.
 */
package app.norvator.tv.norvator.homepage.m7home.feed;

import android.content.Context;
import android.content.Intent;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.HomeFeedElementLayoutBinding;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.vod.OwnerActivity;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import tv.norvator.norvator_components.VectorCompat;

public class OwnersFeedAdapter extends RecyclerView.Adapter<OwnersFeedAdapter.ViewHolder> {

    /**
     * The same instance as the caller's list; the adapter only reads it.
     */
    private final ArrayList<Owner> data;
    private final DPi dp;
    /**
     * Once true it stays true; there is no call that turns it off.
     */
    private boolean isSingleView = false;

    OwnersFeedAdapter(ArrayList<Owner> data, DPi dp) {
        this.data = data;
        this.dp = dp;
    }

    void enableSingleView() {
        isSingleView = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(HomeFeedElementLayoutBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        HomeFeedElementLayoutBinding binding;

        public ViewHolder(HomeFeedElementLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Sets the tap action, then loads the owner's white logo URL with Picasso, showing the
         * default owner icon until the image arrives.
         */
        public void onBind(Owner o) {
            String url = UVod.getUrlToWhiteImageForOwner(o.getId(), dp);

            binding.setOwnerAction(getAction(binding.getRoot().getContext(), o));
            VectorDrawableCompat placeholder = VectorCompat.getVectorDrawableCompat(
                    binding.mainContainer.getResources(), R.drawable.owner_default_icon_2);
            Picasso.with(binding.getRoot().getContext()).load(url).placeholder(placeholder).into(binding.imageOwner);

            // The cast holds only when the RecyclerView uses a FlexboxLayoutManager. Flex-grow 1
            // makes every item take an equal share of the free row width, and gravity centres the
            // logo in it.
            if (isSingleView) {
                ((FlexboxLayoutManager.LayoutParams) binding.mainContainer.getLayoutParams()).setFlexGrow(1f);
                binding.mainContainer.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Captures the context and owner, and builds the intent only on tap. Its extras are the owner
     * and its type, stored under plain string keys that the receiving activity has to read with
     * the same strings.
     */
    private Runnable getAction(Context context, Owner o) {
        return () -> {
            Intent intent = new Intent(context, OwnerActivity.class);
            intent.putExtra("OwnerActivity.extra_owner", o);
            intent.putExtra("VodActivity.extra_type", UOwner.getOwnerType(o));
            context.startActivity(intent);
        };
    }
}
