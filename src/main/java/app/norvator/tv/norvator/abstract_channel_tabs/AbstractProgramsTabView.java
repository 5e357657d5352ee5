/*
 * A tab view that shows one channel's program guide. The constructor reads the channel, favorite
 * flag and date from the bundle, inflates the data-bound layout, and has the subclass create its
 * presenter and adapter before loading the data. The favorite toggle goes through the presenter,
 * pushes the new list to the host activity's channels presenter and shows a snackbar with undo.
 * Receivers are registered on attach; on detach, onDetachSub is signaled and the receivers are
 * unregistered.
 */
package app.norvator.tv.norvator.abstract_channel_tabs;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ProgramsGuideLayoutBinding;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.BaseTabView;

import io.reactivex.SingleEmitter;

import java.util.List;

import tv.norvator.norvator_components.VectorCompat;

public abstract class AbstractProgramsTabView extends BaseTabView implements ProgramsContract.View {

    private ObservableBoolean mIsFav = new ObservableBoolean(false);
    private ObservableBoolean isLoading = new ObservableBoolean(false);

    protected ProgramsGuideLayoutBinding binding;
    protected Channel mChannel;
    protected DPi dp = ExApplication.getDataProvider();

    public SingleEmitter<? super Boolean> onDetachSub;

    private long currentDate;

    public AbstractProgramsTabView(Context context, Bundle params) {
        super(context, params);

        initValuesFromBundle(params);

        binding = ProgramsGuideLayoutBinding.inflate(LayoutInflater.from(getContext()));
        binding.setChannelName(mChannel.getTitle());
        binding.setIsFav(mIsFav);
        binding.setIsLoading(isLoading);
        binding.setOnFavClick(this::onFavIconClicked);
        binding.headContainer.favIcon.setImageDrawable(VectorCompat.getStateListDrawable(getResources(),
                R.drawable.favourite_checked,
                R.drawable.favourite_light));
        binding.headContainer.dateChooser.setVisibility(GONE);
        binding.executePendingBindings();
        addView(binding.getRoot());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.mainContainer.setLayoutParams(p);

        // getPresenter() is called right after this, so a subclass must make it non-null inside
        // initPresenter.
        initPresenter();
        initAdapter();

        //on View created we will automatically get data
        getPresenter().downloadData(currentDate);
    }

    public abstract void initPresenter();
    public abstract void initAdapter();
    public abstract void registerReceivers();
    public abstract void unregisterReceivers();

    public abstract ProgramsContract.Presenter getPresenter();

    public abstract int getFirstVisiblePosition();

    public void onFavIconClicked() {
        // The request is the opposite of the current state. updateFav then sets the flag from
        // whether the returned list contains the channel title.
        getPresenter().updateFavChannel(!mIsFav.get())
                .subscribe(favs -> {
                    updateFav(favs);
                    showSnackbar();
                });
    }

    private void initValuesFromBundle(Bundle params) {
        if (params.containsKey("channel")) {
            mChannel = params.getParcelable("channel");
            // isFav is read only when a channel is present. A missing current_date_filter gives 0,
            // the getLong default.
            if (params.containsKey("isFav")) {
                mIsFav.set(params.getBoolean("isFav"));
            }
        }
        currentDate = params.getLong("current_date_filter");
    }

    @Override
    public void onBundleUpdate(Bundle params) {
        super.onBundleUpdate(params);

        initValuesFromBundle(params);
        binding.setChannelName(mChannel.getTitle());

        // Only a "refresh" key switches the presenter's channel. Day filtering runs on every
        // bundle update.
        if(params.containsKey("refresh")) {
            getPresenter().changeChannel(mChannel);
        }
        getPresenter().filterProgramsByDay(currentDate);
        binding.executePendingBindings();
    }

    @Override
    public void onSaveState(Bundle bundle) {
        bundle.putInt("scroll", getFirstVisiblePosition());
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        // If no scroll was saved, getInt returns 0.
        getPresenter().setLastScroll(bundle.getInt("scroll"));
    }


    void updateFav(List<String> newFavs) {
        ((ChannelsContract.View)getContext()).getPresenter().updateFavList(newFavs);
        mIsFav.set(newFavs.contains(mChannel.getTitle()));
    }

    private void showSnackbar() {
        Snackbar
                .make(binding.mainContainer, mIsFav.get() ? R.string.added_to_fav : R.string.removed_from_fav, Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(getContext(),R.color.snackBarActionColor))
                .setAction(R.string.snackbar_action_undo, v -> getPresenter().updateFavChannel(!mIsFav.get()).subscribe(this::updateFav))
                .show();
    }


    @Override
    public void isLoading(boolean isLoading) {
        this.isLoading.set(isLoading);
    }


    @Override
    public void setScrollPosition(int selectedDatePosition) {
        binding.programsRecycler.scrollToPosition(selectedDatePosition);
    }

    @Override
    public void setEmptyText() {
        binding.programsRecycler.setEmptyText(getContext().getString(R.string.empty_view_all_list,getContext().getString(R.string.programs)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceivers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDetachSub must be assigned before the view detaches. It is signaled with true before
        // the receivers are unregistered.
        onDetachSub.onSuccess(true);
        unregisterReceivers();
    }
}
