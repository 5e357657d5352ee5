/*
 * A RecyclerView adapter that lists the episodes of one season, each row with poster, title, a
 * rental or duration line, and a collapsible description with play and expand buttons. At most one
 * row is expanded at a time. visibleItemPosition holds that row's index, or -1, and all holders
 * share it. Each change calls notifyItemChanged, and the rebind applies description visibility and
 * arrow rotation. A play click sends a player intent to onPlayClick. Expanding a row whose
 * description is empty hands the Vod and a Runnable to onItemClick, and the row opens only when
 * that Runnable runs.
 */
package app.norvator.tv.norvator.details2.series;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.databinding.SingleEpisodeLayoutBinding;
import app.norvator.tv.norvator.ds.common.Utils;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.UView;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners;
import app.norvator.tv.norvator.ds.models.vod.Deal;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.playback.PlayerIntents;

import java.util.List;

class SeriesEpisodesAdapter extends RecyclerView.Adapter<SeriesEpisodesAdapter.EpisodeViewHolder> {

    /**
     * Kept as given, and bind and click positions index straight into it.
     */
    private final List<Vod> mMovies;
    private final Client<Pair<Vod, Runnable>> onItemClick;
    /**
     * -1 means no row is expanded.
     */
    private int visibleItemPosition = -1;
    private Client<Intent> onPlayClick;
    private BrandingSettings colorsVM;

    SeriesEpisodesAdapter(List<Vod> movies, Client<Intent> onPlayClick, Client<Pair<Vod, Runnable>> onItemClick, BrandingSettings colorsVM) {
        this.mMovies = movies;
        this.onItemClick = onItemClick;
        this.onPlayClick = onPlayClick;
        this.colorsVM = colorsVM;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EpisodeViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_episode_layout, viewGroup, false), colorsVM);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int i) {
        // The position is passed on so the row's click handlers capture it.
        holder.onBind(mMovies.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mMovies.size();
    }

    class EpisodeViewHolder extends RecyclerView.ViewHolder {

        SingleEpisodeLayoutBinding binding;

        EpisodeViewHolder(View view, BrandingSettings colorsVM) {
            super(view);
            binding = SingleEpisodeLayoutBinding.bind(view);
            // Colors are set once per holder at creation; rebinding a recycled holder does not
            // reapply them.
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

        void onBind(Vod movie, final int position) {
            // The default poster drawable is shown while Picasso loads, and noFade skips the
            // fade-in when the image arrives.
            ExApplication.getPicasso().load(movie.getPoster())
                    .placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.vod_default_poster))
                    .noFade()
                    .into(binding.image);

            checkIfRented(movie);

            binding.title.setText(getTitle(movie));
            binding.description.setText(movie.getDescription());
            // Expansion state is reapplied on every bind, which is how notifyItemChanged opens and
            // closes rows.
            changeDescriptionAndButtonView(position, binding.spreadBtn);

            // The bind-time position is captured and mMovies is read at click time to build the
            // player intent.
            binding.playButton.setOnClickListener(view -> onPlayClick.give(PlayerIntents.getMovie(view.getContext(), mMovies.get(position))));
            binding.spreadBtn.setOnClickListener(spreadBtn -> {
                //if not pressed on visible item switch description view
                if (visibleItemPosition != position) {
                    // With an empty description, the row waits for onItemClick to run the
                    // Runnable. The Runnable then rereads the description from mMovies, so
                    // whatever the callback stored on that Vod is shown, and only then expands the
                    // row.
                    if (mMovies.get(position).getDescription().isEmpty()) {
                        onItemClick.give(new Pair<>(mMovies.get(position), () ->
                        {

                            binding.description.setText(mMovies.get(position).getDescription());
                            switchVisibleItems(position);
                        }));
                    } else {
                        switchVisibleItems(position);
                    }

                } else {
                    // Tapping the row that is already open collapses it: the state is reset to -1
                    // first, then the old row is rebound closed.
                    int itemToUpdate = visibleItemPosition;
                    visibleItemPosition = -1;
                    notifyItemChanged(itemToUpdate);
                }

            });
        }

        /**
         * For example, with row 2 open and row 5 tapped, itemToUpdate is 2 and the state becomes
         * 5. Row 2 is rebound collapsed and row 5 expanded. When nothing was open (-1), only the
         * new row is notified.
         */
        private void switchVisibleItems(int position) {
            int itemToUpdate = visibleItemPosition;
            visibleItemPosition = position;
            if (itemToUpdate != -1) {
                notifyItemChanged(itemToUpdate);
            }
            notifyItemChanged(visibleItemPosition);
        }

        private void changeDescriptionAndButtonView(int position, View spreadBtn) {
            binding.description.setVisibility(visibleItemPosition == position ? View.VISIBLE : View.GONE);
            // A rotation of 180 flips the spread arrow on the expanded row, and 0 restores it on
            // every other row.
            spreadBtn.setRotation(visibleItemPosition == position ? 180 : 0);
        }

        private String getTitle(Vod movie) {
            String title;
            // Episodes of the owner singled out in SpecificOwners show the bare title. Others get
            // a prefix: the episode value, or the formatted air date when
            // UVod.isEpisodeNotNumbered. For example, episode 3 titled "Pilot" becomes "3 Pilot".
            if (movie.getOwnerId().equals(SpecificOwners.KOOLNET.getOwnerName()))
                title = movie.getTitle();
            else {
                String episode;
                if (!UVod.isEpisodeNotNumbered(movie)) {
                    episode = movie.getEpisode() + " ";
                } else {
                    episode = Utils.getFormattedDate(movie.getAirDate()) + " ";
                }
                title = episode + movie.getTitle();
            }

            return title;
        }

        private void checkIfRented(Vod movie) {
            Context context = binding.getRoot().getContext();
            // There are three cases. A positive availableTill gives the rented_left text with a
            // deal name and the remaining time. Otherwise a positive duration gives a formatted
            // duration, and otherwise the line is hidden. Each branch sets visibility because
            // holders are reused.
            if (movie.getAvailableTill() > 0) {
                binding.availableTill.setVisibility(View.VISIBLE);
                String time = UView.getAvailableTillString(context, movie.getAvailableTill(), true);
                // The first deal supplies the name, so a rented episode needs at least one deal.
                String name = movie.getDeals().get(0).getName();
                // The literal text "null" is treated like an empty name and replaced with the
                // generic movie string.
                if (name.equals("null") || name.isEmpty()) {
                    name = context.getString(R.string.movie);
                }
                final String availableString = context.getString(R.string.rented_left, name, time);
                binding.availableTill.setText(availableString);
            } else if (movie.getDuration() > 0) {
                binding.availableTill.setVisibility(View.VISIBLE);
                // The duration is narrowed to int for the formatter.
                binding.availableTill.setText(UIHelper.getFormattedDuration(context, (int) movie.getDuration()));
            } else {
                binding.availableTill.setVisibility(View.GONE);
            }
        }
    }
}
