/*
 * Builds the alert shown while casting to a TV stick. Its title is the stick name, and its
 * positive button asks DongleVideoService to disconnect and logs an analytics event. With a media
 * id, the dialog shows a bound layout with the cast item's title, genre, thumbnail and a
 * play/pause button; without one it shows a plain message. Item details are loaded asynchronously
 * through TvStickModelContainer the first time and cached in fields. updateFields then pushes them
 * into the binding and makes the item reopen the player.
 */
package app.norvator.tv.norvator.tvstick;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ImageButton;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DialogCastingContentBinding;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerIntents;

public class DisconnectTvStickDialogFragment extends DialogFragment {
    private static final String ARG_MEDIA_ID = "mediaId";
    private static final String ARG_TVSTICK_NAME = "tvstickName";
    private String title, subtitle, imageUrl, statsType;
    private boolean showPlayPause;
    private MediaIdentifier mediaId;
    private DialogCastingContentBinding binding;

    /**
     * The media id is stored as a Serializable argument so the dialog can rebuild it when the
     * fragment is recreated.
     */
    @NonNull
    public static DisconnectTvStickDialogFragment newInstance(String tvstickName, MediaIdentifier mediaId) {

        DisconnectTvStickDialogFragment f = new DisconnectTvStickDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TVSTICK_NAME, tvstickName);
        args.putSerializable(ARG_MEDIA_ID, mediaId);
        f.setArguments(args);
        return f;
    }

    /**
     * Requires a non-null binding, so it is only reached from the branch that inflated one. It
     * returns early once the fragment is detached from its activity.
     */
    private void updateFields(){
        Context ctx = getActivity();
        if(ctx == null)
            return;
        binding.castedItemContainer.setOnClickListener( v -> {
            mediaId.setStatsType(statsType);
            Intent intent = PlayerIntents.getRaw(ctx,mediaId);
            // CLEAR_TOP with SINGLE_TOP brings an existing player activity to the front instead of
            // stacking a new one on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent);
            DisconnectTvStickDialogFragment.this.dismiss();
        });
        binding.setTitle(this.title);
        binding.setSubtitle(this.subtitle);
        binding.setImageUrl(this.imageUrl);
        binding.setShowPlayPause(this.showPlayPause);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        final Context ctx = getActivity();

        AlertDialog disconnectTvStick = new AlertDialog.Builder(ctx).create();
        disconnectTvStick.setTitle(args.getString(ARG_TVSTICK_NAME));
        disconnectTvStick.setIcon(R.drawable.casting_on);

        mediaId = (MediaIdentifier)args.getSerializable(ARG_MEDIA_ID);
        if(mediaId == null){
            binding = null;
            disconnectTvStick.setMessage(ctx.getString(R.string.disconnect_stick, ctx.getString(R.string.app_name)));
        }else{

            binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.dialog_casting_content,null,false);
            ImageButton playPause = binding.playPause;
            // isPlaying is true only when the service's last state equals 5.
            binding.setIsPlaying(DongleVideoService.getLastIntState() == 5);
            playPause.setOnClickListener(v -> {
                // The state is re-read on each click so the toggle acts on the service's current
                // state, not the state when the dialog opened: it pauses when playing and unpauses
                // otherwise.
                binding.setIsPlaying(DongleVideoService.getLastIntState() == 5);
                if(binding.getIsPlaying()){
                    DongleVideoService.startActionPause(ctx);
                }else{
                    DongleVideoService.startActionUnpause(ctx);
                }
            });

            // title is only set by the callback below, so a later onCreateDialog on the same
            // fragment instance reuses the cached details without loading them again.
            if(title == null) {
                new TvStickModelContainer(mediaId,
                        ExApplication.getDataProvider(),
                        result -> {
                            this.title = result.mTitle;
                            this.subtitle = result.mGenre;
                            this.imageUrl = result.mThumbnail;
                            // Live items hide the play/pause button.
                            this.showPlayPause = !result.mIsLive;
                            this.statsType = result.statsType;
                            updateFields();
                        });
            }else{
                    updateFields();
            }
            disconnectTvStick.setView(binding.getRoot());
        }
        // The disconnect button applies whether or not a media item is shown.
        disconnectTvStick.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(R.string.disconnect), (dialog, which) -> {
            DongleVideoService.startActionDisconnect(ctx);
            ExApplication.getDataProvider().analytics().eventCastDisconnect();
        });
        disconnectTvStick.setCancelable(true);
        disconnectTvStick.setCanceledOnTouchOutside(true);
        return disconnectTvStick;
    }
}
