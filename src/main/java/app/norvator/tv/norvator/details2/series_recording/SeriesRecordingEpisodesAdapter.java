/*
 * Lists the episodes of a series recording as expandable rows, each with a cover image, title,
 * time span and hidden description. Colors come from the branding settings and are set once per
 * view holder. Rows for programs that end in the future hide their play and delete buttons. Play
 * hands a series recording intent to the caller's Client instead of starting it, and delete goes
 * to the NpvrManager. At most one row is expanded, tracked by a single position shared by all
 * holders.
 */
package app.norvator.tv.norvator.details2.series_recording;

import android.content.Intent;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.SingleEpisodeLayoutBinding;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.program.UViewProgram;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.pvr.NpvrManager;

import java.util.List;

import tv.norvator.norvator_components.VectorCompat;

public class SeriesRecordingEpisodesAdapter extends RecyclerView.Adapter<SeriesRecordingEpisodesAdapter.EpisodeViewHolder> {
    private final List<Pair<Program, Recording>> recordings;
    private Client<Intent> onPlayClick;
    private final NpvrManager npvrManager;
    /**
     * Position of the one expanded row, or -1 when every row is collapsed.
     */
    private int visibleItemPosition = -1;
    private BrandingSettings colorsVM;

    SeriesRecordingEpisodesAdapter(List<Pair<Program, Recording>> recordings, Client<Intent> onPlayClick, NpvrManager npvrManager, BrandingSettings colorsVM) {
        this.recordings = recordings;
        this.onPlayClick = onPlayClick;
        this.colorsVM = colorsVM;

        this.npvrManager = npvrManager;

    }


    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_episode_layout, parent, false), colorsVM);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {

        holder.onBind(recordings.get(position).first, position);

    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    class EpisodeViewHolder extends RecyclerView.ViewHolder {

        SingleEpisodeLayoutBinding binding;

        /**
         * Colors are set here rather than in onBind, since they never change between rows.
         */
        EpisodeViewHolder(View itemView, BrandingSettings colorsVM) {
            super(itemView);
            binding = SingleEpisodeLayoutBinding.bind(itemView);
            setColors(colorsVM);
        }

        private void setColors(BrandingSettings colorsVM) {
            binding.getRoot().setBackgroundColor(colorsVM.getSeriesEpisodeBgColorDef());
            binding.episodeDivider.setBackgroundColor(colorsVM.getSeriesEpisodeDividerColorDef());
            binding.title.setTextColor(colorsVM.getSeriesEpisodeTitleColorDef());
            binding.availableTill.setTextColor(colorsVM.getSeriesEpisodeSubtitleColorDef());
            binding.description.setTextColor(colorsVM.getSeriesEpisodeDescriptionColorDef());
            binding.spreadBtn.setColorFilter(colorsVM.getSeriesEpisodeSpreadColorDef());
        }

        void onBind(Program model, int position) {

            // A program counts as scheduled while its end time is still in the future, so its play
            // and delete buttons are hidden.
            boolean scheduled = model.getEndTime() > System.currentTimeMillis();
            VectorDrawableCompat placeholder = VectorCompat.getVectorDrawableCompat(binding.image.getResources(), R.drawable.vod_default_poster);
            // An empty cover loads null, which leaves only the placeholder.
            ExApplication.getPicasso()
                    .load(!model.getCover().isEmpty() ? UViewProgram.getPortraitProgramCover(model.getCover(), false) : null)
                    .placeholder(placeholder)
                    .noFade()
                    .into(binding.image);
            binding.title.setText(model.getTitle());
            binding.availableTill.setText(UProgram.getDateAndTimeString(model.getStartTime(), model.getEndTime()));
            binding.description.setText(model.getDescription());

            // Applied on every bind, so each notifyItemChanged below redraws the row in its new
            // state.
            changeDescriptionAndButtonView(position, binding.spreadBtn);

            // Only the Program half of the pair is used; the Recording is rebuilt from the station
            // id derived from the loc id and from the program start time.
            Recording recording = new Recording(UProgram.crackLocIdForLangStationId(model.getLocId()), model.getStartTime());
            recording.setSeriesId(model.getSeriesId());
            binding.playButton.setVisibility(scheduled ? View.GONE : View.VISIBLE);
            binding.playIcon.setVisibility(scheduled ? View.GONE : View.VISIBLE);
            // The intent goes to the caller's Client, which decides how to start it.
            binding.playButton.setOnClickListener(view -> onPlayClick.give(PlayerIntents.getSeriesRecording(view.getContext(), new SeriesRecording(recording.getSeriesId()), recording)));

            binding.deleteIcon.setVisibility(scheduled ? View.GONE : View.VISIBLE);
            binding.deleteIcon.setOnClickListener(view -> npvrManager.recRemoveAction(model, UProgram.crackLocIdForLangStationId(model.getLocId())));
            // The position is captured at bind time; the rebind after each notify captures it
            // again.
            binding.spreadBtn.setOnClickListener(spreadBtn -> {
                if (visibleItemPosition != position) {
                    switchVisibleItems(position);

                } else {
                    // Collapsing the open row resets the shared state to -1 and redraws only that
                    // row.
                    int previousVisible = visibleItemPosition;
                    visibleItemPosition = -1;
                    notifyItemChanged(previousVisible);
                }

            });
        }


        /**
         * Example: with row 2 open, a click on row 5 sets the position to 5 and redraws rows 2 and
         * 5, so row 2 collapses and row 5 expands.
         */
        private void switchVisibleItems(int position) {
            int previousVisible = visibleItemPosition;
            visibleItemPosition = position;

            // Skips the redraw when nothing was open before.
            if (previousVisible != -1) {
                notifyItemChanged(previousVisible);
            }

            notifyItemChanged(visibleItemPosition);
        }

        /**
         * The spread button turns 180 degrees on the expanded row, and the description shows only
         * there.
         */
        private void changeDescriptionAndButtonView(int position, View spreadBtn) {
            binding.description.setVisibility((visibleItemPosition == position) ? View.VISIBLE : View.GONE);
            spreadBtn.setRotation(visibleItemPosition == position ? 180f : 0f);
        }
    }
}
