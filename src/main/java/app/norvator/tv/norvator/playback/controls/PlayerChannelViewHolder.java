/*
 * Binds one row of the player's channel list through data binding and passes taps to the listener
 * supplied by the adapter. The constructor binds the inflated item view and sets itself as the
 * binding's vh variable. onBind later supplies the channel and its selected flag. The two static
 * binding adapters load the channel icon with Picasso and toggle the lock icon.
 */
package app.norvator.tv.norvator.playback.controls;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.norvator.tv.norvator.databinding.ItemPlayerChannelBinding;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.network.ImageArtHelper;

import com.squareup.picasso.Picasso;

public class PlayerChannelViewHolder extends RecyclerView.ViewHolder {

	private ItemPlayerChannelBinding binding;
	private PlayerChannelsAdapter.OnChannelClickedListener listener;

	PlayerChannelViewHolder(View itemView, PlayerChannelsAdapter.OnChannelClickedListener listener) {
		super(itemView);
		binding = DataBindingUtil.bind(itemView);
		binding.setVh(this);
		this.listener = listener;
	}

	public void onClick(View view) {
		// Reads the channel back from the binding, so onBind must have run before a click. The
		// station id passed on is derived by UChannel from the channel's getLangStationId value.
		listener.onChannelClicked(binding.getCh().getId(), UChannel.stationIdFromLangStationId(binding.getCh().getLangStationId()));
	}

	@BindingAdapter("channelIconUrl")
	public static void setChannelIcon(ImageView v, String chIconUrl) {
		String url = UViewChannel.getUrlToImageForChannel(chIconUrl);
		Drawable placeholder = ImageArtHelper.channelDrawable(v.getContext());
		// One placeholder is used both while loading and on error, so a failed load looks the same
		// as a pending one.
		Picasso.with(v.getContext()).load(url).placeholder(placeholder).error(placeholder).into(v);
	}

	@BindingAdapter("channelForLock")
	public static void setLockIcon(ImageView imageView, Channel ch) {
		// The lock is shown only when UChannel.canUserPlayIt returns false; otherwise it is GONE
		// and takes no layout space.
		imageView.setVisibility(UChannel.canUserPlayIt(ch) ? View.GONE : View.VISIBLE);
	}

	void onBind(Channel ch, boolean isSelected) {
		binding.setCh(ch);
		binding.setIsSelected(isSelected);
	}
}
