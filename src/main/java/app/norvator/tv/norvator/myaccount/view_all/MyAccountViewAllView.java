/*
 * A list view for one My Account section: it inflates a layout with a progress indicator and a
 * recycler, sizes a grid for that section's posters, and creates the presenter that loads and
 * shows the items. Each presenter receives a Maybe that the view completes when it leaves the
 * window. While attached, the view reloads on local "offerChanged" broadcasts. For Reminders and
 * ContinueWatching it also registers the presenter's own update receiver, and detaching completes
 * the Maybe and unregisters the same receivers. Selection handling is taken from the presenter.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.pvr.UPvr;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class MyAccountViewAllView extends AbstractSelectableView {

    private final MyAccountPresenter.SectionTypes mType;
    /**
     * Emitter captured by the Maybe.create lambda, which RxJava runs on each subscription, so a
     * later subscriber replaces the one stored here; onDetachedFromWindow completes it with true.
     */
    private MaybeEmitter<Boolean> onDetachSub;
    private AbstractViewAllPresenter<?> mPresenter;

    public MyAccountViewAllView(Activity context, MyAccountPresenter.SectionTypes type) {
        super(context);
        DPi dp = ExApplication.getDataProvider();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.progress_recycler_layout, this, false);
        addView(rootView);


        mType = type;
        assignViews(rootView, R.id.recycler_view);
        // The pair depends on the section type and on the flavor flag for portrait
        // continue-watching posters; its first and second values are passed unchanged as the two
        // grid arguments.
        Pair<Integer, Integer> posterDimensions = MyAccountPresenter.getPosterDimensions(mType, dp.flavorConstants().getFEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS());

        new RecyclerViewManager<>(getRecycler())
                .setGridLayoutManager(posterDimensions.first, posterDimensions.second)
                .setItemPadding(R.dimen.spaceQuarter);


        Maybe<Boolean> onDetach = Maybe.<Boolean>create(sub -> onDetachSub = sub);
        // All five Fav movie sections share FavMoviesPresenter and differ only in the type passed
        // in; a type with no case leaves mPresenter null, which the receiver and the attach and
        // detach checks test for.
        switch (mType) {
            case FavChannels:
                mPresenter = new FavChannelsPresenter(dp, this, mType, onDetach);
                break;
            case Reminders:
                mPresenter = new RemindersPresenter(dp, this, mType, onDetach);
                break;
            case ContinueWatching:
                mPresenter = new ContinueWatchingPresenter(dp, this, mType, onDetach);
                break;
            case Rented:
                mPresenter = new RentalsPresenter(dp, this, mType, onDetach);
                break;
            case FavKoolnet:
            case FavAntenaPlay:
            case FavMovieGo:
            case FavMovieGoUnlimited:
            case FavVoyo:
                mPresenter = new FavMoviesPresenter(dp, this, mType, onDetach);
                break;
            case FavCatchups:
                mPresenter = new FavCatchupPresenter(dp, this, mType, onDetach);
                break;
        }


    }

    public AbstractViewAllPresenter<?> getPresenter() {
        return mPresenter;
    }

    /**
     * Reloads the current section whenever an "offerChanged" local broadcast arrives; it is
     * registered only between attach and detach.
     */
    private BroadcastReceiver mChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPresenter != null) {
                mPresenter.downloadData();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mChangedReceiver, new IntentFilter("offerChanged"));
        // The type check and the instanceof check both guard the cast; reminderUpdateReceiver is
        // the SimpleReceiver assigned in RemindersPresenter.initObjects.
        if (mType != null && mType == MyAccountPresenter.SectionTypes.Reminders && mPresenter != null && mPresenter instanceof RemindersPresenter)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(((RemindersPresenter) mPresenter).reminderUpdateReceiver, UReminder.getREMINDER_INTENT_FILTER());
        if (mType != null && mType == MyAccountPresenter.SectionTypes.ContinueWatching && mPresenter != null && mPresenter instanceof ContinueWatchingPresenter)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(((ContinueWatchingPresenter) mPresenter).stopMarkerUpdateReceiver, UPvr.getPastProgramStopMarkersFilter());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Signals presenters through the Maybe passed to them that the view is gone; this happens
        // before the receivers are removed.
        onDetachSub.onSuccess(true);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mChangedReceiver);
        // Uses the same conditions as onAttachedToWindow, so each receiver registered there is
        // unregistered here.
        if (mType != null && mType == MyAccountPresenter.SectionTypes.Reminders && mPresenter != null && mPresenter instanceof RemindersPresenter)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(((RemindersPresenter) mPresenter).reminderUpdateReceiver);
        if (mType != null && mType == MyAccountPresenter.SectionTypes.ContinueWatching && mPresenter != null && mPresenter instanceof ContinueWatchingPresenter)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(((ContinueWatchingPresenter) mPresenter).stopMarkerUpdateReceiver);
    }

    @Override
    protected SelectableContract.Presenter getSelectablePresenter() {
        return mPresenter.getSelectablePresenter();
    }
}
