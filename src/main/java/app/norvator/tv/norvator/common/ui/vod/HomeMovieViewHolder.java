/*
 * Binds one home-screen movie row. init builds a fresh HomeMovieViewHolderModel from the Vod,
 * hands it to the layout binding and wires three tap targets. The description and image always run
 * the movie callback, and the title runs the play callback when the Vod can be watched. init must
 * run before any tap, because onClick uses the callback it stores.
 */
package app.norvator.tv.norvator.common.ui.vod;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.norvator.tv.norvator.databinding.M7homeMoveSingleElementBinding;
import app.norvator.tv.norvator.ds.models.vod.Vod;

public class HomeMovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private M7homeMoveSingleElementBinding binding;
    private Runnable movieClickListener;

    public HomeMovieViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        binding.executePendingBindings();
    }

    public void init(Vod vod, boolean isOneOwner, Runnable movieClickListener, Runnable onPlayClicked) {
        this.movieClickListener = movieClickListener;

        HomeMovieViewHolderModel vm = new HomeMovieViewHolderModel();
        vm.parseExtendedVod(binding.getRoot().getContext(), vod, isOneOwner);
        binding.setVm(vm);

        binding.descriptionInfoContainer.setOnClickListener(this);
        binding.detailsContentImage.getRoot().setOnClickListener(this);
        // When the Vod cannot be watched, the title falls back to this holder and so to the movie
        // callback.
        binding.titleInfoContainer.setOnClickListener(vod.getCanWatch() ? v -> onPlayClicked.run() : this);
    }

    @Override
    public void onClick(View v) {
        movieClickListener.run();
    }
}
