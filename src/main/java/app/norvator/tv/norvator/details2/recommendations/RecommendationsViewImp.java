/*
 * A horizontal strip of recommended content for a details screen, built from a data-bound layout
 * that every constructor inflates. The owner calls initialize with the intent, media identifier,
 * content callback and branding. It keeps the branding and callback, creates a
 * RecommendationsPresenter with a Maybe that completes when the view leaves the window, and asks
 * it to load. The presenter then calls one of the populate methods or hideRecommendations. Each
 * populate method builds a RecommendationContainerAdapter for its media type and passes through
 * populate, which sets the header and attaches the adapter. populate reads the stored branding and
 * listener, so initialize must run before any populate call.
 */
package app.norvator.tv.norvator.details2.recommendations;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DetailsRecommendationContainerViewBinding;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.playback.MediaIdentifier;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecommendationsViewImp extends FrameLayout implements RecommendationsDetailsContract.View {

	/**
	 * Created in initialize, not in the constructors, so it is null until the owner calls
	 * initialize.
	 */
	RecommendationsPresenter presenter;
	private BrandingSettings colorsVm;
	private String title;
	private Client<Intent> listener;
	private RecommendationContainerAdapter adapterModel;
	DetailsRecommendationContainerViewBinding binding;
	/**
	 * Filled in by the Maybe.create lambda when the presenter subscribes, and stays null until
	 * then.
	 */
	private MaybeEmitter<Boolean> onDetach;

	public RecommendationsViewImp(Context context) {
		super(context);
		init(context);
	}

	public RecommendationsViewImp(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecommendationsViewImp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    /**
     * Every constructor routes here, so binding exists before initialize or any populate method
     * can touch it.
     */
    public void init(Context contex) {
        initBinding(LayoutInflater.from(contex));
    }

	@Override
	public void populateLiveRecommendation(@NotNull List<Program> programs, @NotNull List<Channel> channelist, @NotNull BrandingSettings branding) {
		// The listener stored by initialize is handed to every row. Header colors come from the
		// branding kept by initialize, applied through decorView.
		adapterModel = new RecommendationContainerAdapter(programs, channelist, MediaIdentifier.Type.CHANNEL, listener);
		populate(R.string.more_programs);
	}

	@Override
	public void populateReplayRecommendation(@NonNull List<Program> programs, @NonNull List<Channel> channelList, @Nullable BrandingSettings branding) {
		adapterModel = new RecommendationContainerAdapter(programs, channelList, MediaIdentifier.Type.REPLAY, listener);
		populate(R.string.more_replay_programs);
	}

	@Override
	public void populateVodRecommendation(@NonNull List<Vod> vods, boolean catchups, @Nullable BrandingSettings branding) {
		// VOD recommendations carry no channel list, hence the null, and the catchups flag goes to
		// the adapter.
		adapterModel = new RecommendationContainerAdapter(vods, null, MediaIdentifier.Type.MOVIE, listener, catchups);
		populate(R.string.user_who_watched);
	}

	@Override
	public void populateNpvrRecommendation(@NotNull List<? extends Pair<Program, Recording>> recordings, @NotNull List<Channel> channels, @NotNull BrandingSettings branding) {
		// Each element pairs a Program with its Recording, and the channel list is passed along
		// with them.
		adapterModel = new RecommendationContainerAdapter(recordings, channels, MediaIdentifier.Type.RECORDINGS, listener);
		populate(R.string.more_recordings);
	}

		@Override
	public void populateLpvrRecommendations(@NotNull List<LpvrRecording> recordings, @NotNull List<Channel> channels, @NotNull BrandingSettings branding) {
		adapterModel = new RecommendationContainerAdapter(recordings, channels, MediaIdentifier.Type.LPVR, listener);
		populate(R.string.more_recordings);
	}

	/**
	 * decorView runs before setAdapter, so the adapter already holds the branding when
	 * RecyclerView first binds its rows.
	 */
	private void populate(@StringRes int title) {
		this.title = getContext().getString(title);
		decorView();
		// A fresh horizontal manager is set on each call, so a repeated populate replaces both the
		// manager and the adapter.
		binding.moreContainer.setLayoutManager(setLinearLayoutManager());
		binding.moreContainer.setAdapter(adapterModel);
	}

	private void decorView() {
		binding.moreText.setText(title);
		setColors(colorsVm);
		adapterModel.setDetailsColorsViewModel(colorsVm);
	}

	/**
	 * Only the header text color is branded here; the row colors travel to the adapter through
	 * setDetailsColorsViewModel.
	 */
	private void setColors(@NonNull BrandingSettings colorsVM) {
		binding.moreText.setTextColor(colorsVM.getRecommendationContentCardTitleColorDef());
	}

	@Override
	public void hideRecommendations() {
		// GONE removes the inflated layout from measurement, so the strip takes no space.
		binding.getRoot().setVisibility(View.GONE);
	}

	public void initialize(
			@NotNull Intent intent,
			@NotNull MediaIdentifier type,
			@NotNull Client<Intent> onNewContent,
			@NotNull BrandingSettings colorsFromBranding) {

		this.colorsVm = colorsFromBranding;
		this.listener = onNewContent;
		// The lambda runs on subscription and keeps its emitter in onDetach. Calling initialize
		// again builds a new presenter and replaces that emitter.
		this.presenter = new RecommendationsPresenter(this, ExApplication.getDataProvider(), Maybe.create(sub -> onDetach = sub));
		presenter.initRecommendations(intent, type);
	}

	private RecyclerView.LayoutManager setLinearLayoutManager() {
		return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check covers detaching before initialize ran or before the presenter subscribed
		// to the Maybe.
		if(onDetach != null) {
			onDetach.onSuccess(true);
		}
	}

	private void initBinding(LayoutInflater from) {
	    // Attaching to this FrameLayout makes the layout its child, and executePendingBindings
	    // applies the bindings at once rather than on the next frame.
	    binding = DataBindingUtil.inflate(from, R.layout.details_recommendation_container_view, this, true);
        binding.executePendingBindings();
    }



}
