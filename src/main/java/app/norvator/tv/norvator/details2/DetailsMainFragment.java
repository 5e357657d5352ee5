/*
 * Shows the details page for one item (a VOD, a programme, a network or series recording, or a
 * local recording) inside the player details activity. onAttach builds the main presenter from the
 * launching intent; that presenter calls back one of the populate methods. Each populate method
 * builds a presenter for that content kind, using shared settings, and registers that presenter's
 * update receivers. Broadcast receivers pass channel, VOD and recording data from the player to
 * the main presenter. receiversRegistered keeps them from being registered twice across view
 * re-creation. onEnd Maybes tell presenters when the fragment detaches, and isLoading drives the
 * progress bar and tells the activity when loading has finished.
 */
package app.norvator.tv.norvator.details2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ReminderManagerImp;
import app.norvator.tv.norvator.common.SubscriptionManager;
import app.norvator.tv.norvator.databinding.ActivityDetails2Binding;
import app.norvator.tv.norvator.details2.presenters.BaseDetailsPresenter;
import app.norvator.tv.norvator.details2.presenters.BaseDetailsPresenterBuilder;
import app.norvator.tv.norvator.details2.presenters.DetailsContentContract;
import app.norvator.tv.norvator.details2.presenters.LpvrDetailsPresenter;
import app.norvator.tv.norvator.details2.presenters.LpvrDetailsPresenterBuilder;
import app.norvator.tv.norvator.details2.presenters.NpvrDetailsPresenter;
import app.norvator.tv.norvator.details2.presenters.NpvrDetailsPresenterBuilder;
import app.norvator.tv.norvator.details2.presenters.ProgramDetailsPresenter;
import app.norvator.tv.norvator.details2.presenters.ProgramDetailsPresenterBuilder;
import app.norvator.tv.norvator.details2.presenters.VodDetailsPresenter;
import app.norvator.tv.norvator.details2.presenters.VodDetailsPresenterBuilder;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.NotificationReceiver;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.vod.VodRentManager;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.norvator.norvator_components.Showcase;

public class DetailsMainFragment extends Fragment implements DetailsMainContract.View, DetailsContentContract.View {
	/**
	 * Key under which newInstance stores the launching intent; onAttach and onCreateView both read
	 * it back from the arguments.
	 */
	public static final String INTENT_EXTRA = "INTENT_EXTRA";
	PlayerDetailsActivity activity;
	ActivityDetails2Binding binding;
	DPi dp;
	MediaIdentifier mediaIdentifier;
	BrandingSettings colorsVM;
	BaseDetailsPresenter detailsPresenter;
	DetailsMainContract.Presenter presenter;
	DetailsResources res;
	private BroadcastReceiver onChannelDataReceiver;
	private BroadcastReceiver onVodDataReceiver;
	private BroadcastReceiver onNpvrReceiver;
	private BroadcastReceiver onLpvrReceiver;
	/**
	 * Set once initializeBroadcastReceivers has been called and cleared by unregisterReceivers, so
	 * a view re-created after onDestroyView registers receivers again but a first view does not
	 * register them twice.
	 */
	private boolean receiversRegistered = false;
	/**
	 * Assigned whenever the main presenter's onEnd Maybe is subscribed; each subscription
	 * overwrites it, so only the latest emitter is completed in onDetach.
	 */
	private MaybeEmitter<Boolean> onEndEmitter;
	/**
	 * Copy-on-write, so onDetach can iterate while an emitter's cancellation removes itself from
	 * the list without a ConcurrentModificationException.
	 */
	private final List<MaybeEmitter<Boolean>> onEndEmitters = new CopyOnWriteArrayList<>();


	public DetailsMainFragment() {
	}

	/**
	 * The intent is stored in the fragment arguments rather than a field, so it is still there
	 * when the system re-creates the fragment.
	 */
	public static DetailsMainFragment newInstance(Intent intent) {
		DetailsMainFragment fragment = new DetailsMainFragment();
		Bundle args = new Bundle();
		args.putParcelable(INTENT_EXTRA, intent);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Requires the host to be a PlayerDetailsActivity; any other host fails here with a
		// ClassCastException.
		activity = (PlayerDetailsActivity) getActivity();
		dp = ExApplication.getDataProvider();
		// The Maybe's body runs only on subscription, so onEndEmitter stays null until the
		// presenter subscribes.
		presenter = new DetailsMainPresenter(this, dp, Maybe.create(e -> onEndEmitter = e));

		initViewModels();
		this.presenter.parseMediaIdentifier((Intent) getArguments().getParcelable(INTENT_EXTRA));
		// Inflated with no parent; onCreateView later puts this root into the container by hand.
		binding = ActivityDetails2Binding.inflate(activity.getLayoutInflater(), null, false);
		presenter.initializeBroadcastReceivers();
		receiversRegistered = true;
		// The progress bar stays visible until the presenter reports isLoading(false).
		isLoading(true);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The container is emptied first, so only this binding's root is shown there.
		container.removeAllViews();
		container.addView(binding.getRoot());
		// On the first view the parsed identifier is kept; on a later view for the same fragment
		// the kept identifier makes the activity reload that content.
		if (mediaIdentifier == null) {
			mediaIdentifier = presenter.getMediaIdentifier();
		} else {
			activity.reloadContent(mediaIdentifier);
		}
		// True after onDestroyView has unregistered everything and the fragment view is built
		// again.
		if (!receiversRegistered) {
			presenter.initializeBroadcastReceivers();
			receiversRegistered = true;
		}
		// The footer (seasons and episodes, series recordings or recommendations) listens to the
		// same player broadcasts: recommendations open other content as a new intent, episodes
		// play in this player. The series list takes the visible height of the details.
		binding.footerContainer.setData((Intent) getArguments().getParcelable(INTENT_EXTRA),
				activity::startActivity, activity.onReloadContent);
		// Posted so the height is read after mainContainer has been laid out; read earlier,
		// getHeight would return 0.
		binding.mainContainer.post(() -> binding.footerContainer.setFooterHeight(binding.mainContainer.getHeight()));

		return super.onCreateView(inflater, container, savedInstanceState);
	}


	private void initViewModels() {
		res = new DetailsResources(activity, dp);
	}


	@Override
	public void populateVod(@NonNull Vod vod, double userRating, double overallRating,
			boolean isFavorite, @NonNull BrandingSettings branding) {
		// Categories are translated on the Vod object before the presenter receives it.
		UViewVod.translateCategories(activity, vod);
		VodDetailsPresenterBuilder detailsPresenterBuilder = new VodDetailsPresenterBuilder();
		setCommonDetailsData(branding, detailsPresenterBuilder);
		detailsPresenter = detailsPresenterBuilder
				.setVodRentManager(new VodRentManager(dp, activity))
				.setPermissionManager(dp.permissionManager())
				.createVodDetailsPresenter();
		((VodDetailsPresenter) detailsPresenter).populate(vod, userRating, overallRating, isFavorite);
	}

	@Override
	public void populateProgram(@NonNull Program program, @NonNull Channel channel,
	                            @NonNull BrandingSettings branding) {
		ProgramDetailsPresenterBuilder detailsPresenterBuilder = new ProgramDetailsPresenterBuilder();
		setCommonDetailsData(branding, detailsPresenterBuilder);
		detailsPresenter = detailsPresenterBuilder
				.setReminderManager(new ReminderManagerImp(dp,
						activity.getApplicationContext(), NotificationReceiver.class))
				.setNpvrManager(NpvrManager.init(dp, activity))
				.setLpvrManager(LpvrManager.init(dp, activity))
				.createProgramDetailsPresenter();
		// Kept in a local variable, so the completion callback can compare it with whatever
		// presenter is current by then.
		ProgramDetailsPresenter programPresenter = (ProgramDetailsPresenter) detailsPresenter;
		programPresenter.populate(program, channel)
				.subscribe(() -> {
					// If another populate call or onDestroyView replaced detailsPresenter before
					// populate finished, registration is skipped. unregisterPresenterReceivers can
					// only reach the current presenter's receivers, so registering for a stale one
					// would leave them registered.
					if (detailsPresenter != programPresenter) return;
					LocalBroadcastManager.getInstance(activity)
							.registerReceiver(programPresenter.reminderUpdateReceiver,
									UReminder.getREMINDER_INTENT_FILTER());
					LocalBroadcastManager.getInstance(activity)
							.registerReceiver(programPresenter.recordingsUpdateReceiver,
									UPvr.getPvrFilter());
				});
	}

	@Override
	public void populateNpvr(@NonNull Channel channel, @NonNull Program program,
	                         @NonNull Recording npvr, @NonNull BrandingSettings branding) {
		NpvrDetailsPresenterBuilder detailsPresenterBuilder = new NpvrDetailsPresenterBuilder();
		setCommonDetailsData(branding, detailsPresenterBuilder);
		detailsPresenter = detailsPresenterBuilder
				.setNpvrManager(NpvrManager.init(dp, activity))
				.createNpvrDetailsPresenter();
		((NpvrDetailsPresenter) detailsPresenter).populate(program, channel, npvr);
		// Unlike the programme path, the recordings receiver is registered at once, without
		// waiting for populate to finish.
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(((ProgramDetailsPresenter) detailsPresenter).recordingsUpdateReceiver,
						UPvr.getPvrFilter());
	}

	@Override
	public void populateSeriesPvr(@NotNull Channel channel, @NotNull Program program, @NotNull SeriesRecording series, @NonNull Recording npvr, @NotNull BrandingSettings branding) {
		NpvrDetailsPresenterBuilder detailsPresenterBuilder = new NpvrDetailsPresenterBuilder();
		setCommonDetailsData(branding, detailsPresenterBuilder);
		detailsPresenter = detailsPresenterBuilder
				.setNpvrManager(NpvrManager.init(dp, activity))
				.createNpvrDetailsPresenter();
		((NpvrDetailsPresenter) detailsPresenter).populate(program, channel, npvr, series);
		// Same flow as populateNpvr; the only difference is that the series is passed to populate.
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(((ProgramDetailsPresenter) detailsPresenter).recordingsUpdateReceiver,
						UPvr.getPvrFilter());
	}

	@Override
	public void populateLpvr(LpvrRecording lpvr, @NonNull BrandingSettings branding) {
		LpvrDetailsPresenterBuilder detailsPresenterBuilder = new LpvrDetailsPresenterBuilder();
		setCommonDetailsData(branding, detailsPresenterBuilder);
		detailsPresenter = detailsPresenterBuilder
				.setLpvrManager(LpvrManager.init(dp, activity))
				.createLpvrDetailsPresenter();
		((LpvrDetailsPresenter) detailsPresenter).populate(lpvr);
		// A local recording presenter gets only the recordings receiver, the same as the network
		// recording paths.
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(((ProgramDetailsPresenter) detailsPresenter).recordingsUpdateReceiver,
						UPvr.getPvrFilter());
	}

	/**
	 * Every presenter kind gets the same view, containers, branding, data provider and resources.
	 * A fresh onEnd Maybe adds its emitter to the stored list while it is subscribed.
	 */
	private <T extends BaseDetailsPresenterBuilder> void setCommonDataToPresenters(T builder) {
		builder
				.setView(this)
				.setActionView(binding.actionContainer)
				.setDetailsColorsVM(colorsVM)
				.setTitleView(binding.titleContainer)
				.setDp(dp)
				.setRes(res)
				.setOnEnd(Maybe.create(e -> {
					onEndEmitters.add(e);
					e.setCancellable(() -> onEndEmitters.remove(e));
				}));
	}

	/**
	 * The order matters. colorsVM is set first because the shared builder setup and
	 * setBackgroundColors read it. The old presenter's receivers are removed while
	 * detailsPresenter still points to it, because the caller replaces it right afterwards.
	 */
	private <T extends BaseDetailsPresenterBuilder> void setCommonDetailsData(@NonNull BrandingSettings branding, T detailsPresenterBuilder) {
		this.colorsVM = branding;
		unregisterPresenterReceivers();
		setCommonDataToPresenters(detailsPresenterBuilder);
		setBackgroundColors();
		// Each populate call gives the action container a new Showcase.
		binding.actionContainer.setShowcase(Showcase.create(activity));
	}

	private void setBackgroundColors() {
		// Each of the three containers takes its default background colour from the current
		// branding.
		binding.mainContainer.setBackgroundColor(colorsVM.getDescriptionContainerBgColorDef());
		binding.titleContainer.setBackgroundColor(colorsVM.getTitleContainerBgColorDef());
		binding.actionContainer.setBackgroundColor(colorsVM.getActionsContainerBgColorDef());
	}

	@Override
	public void registerChannelReceiver() {
		// Each register method puts a new receiver in its field, and that receiver passes every
		// matching local broadcast to the main presenter. The action string in the filter must
		// match the one the player broadcasts.
		onChannelDataReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				presenter.onChannelFromPlayer(intent);
			}
		};
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(onChannelDataReceiver, new IntentFilter("ChannelData"));
	}

	@Override
	public void registerNpvrReceiver() {
		// Receives broadcasts with the "NpvrRecordingData" action and passes them to the main
		// presenter's network recording handler.
		onNpvrReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				presenter.onNpvrFromPlayer(intent);
			}
		};
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(onNpvrReceiver, new IntentFilter("NpvrRecordingData"));
	}

	@Override
	public void registerVodReceiver() {
		// Receives broadcasts with the "VodData" action.
		onVodDataReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				presenter.onVodFromPlayer(intent);
			}
		};
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(onVodDataReceiver, new IntentFilter("VodData"));
	}

	@Override
	public void registerLpvrReceiver() {
		// Receives broadcasts with the "LpvrData" action.
		onLpvrReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				presenter.onLpvrFromPlayer(intent);
			}
		};
		LocalBroadcastManager.getInstance(activity)
				.registerReceiver(onLpvrReceiver, new IntentFilter("LpvrData"));
	}

	/**
	 * Completing the emitters ends the onEnd Maybe for every subscriber that captured one. If
	 * nothing subscribed yet, nothing is signalled.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Null if the main presenter never subscribed to its onEnd Maybe.
		if (onEndEmitter != null) {
			onEndEmitter.onComplete();
		}
		for (MaybeEmitter<Boolean> emitter : onEndEmitters) {
			emitter.onComplete();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Receivers are removed before detailsPresenter is cleared, because
		// unregisterPresenterReceivers uses the current presenter to find them. A null presenter
		// also makes a pending programme callback skip registration.
		unregisterReceivers();
		detailsPresenter = null;
	}

	private void unregisterReceivers() {
		// Each field is null if its register method was never called, so every field is checked
		// separately.
		if (onChannelDataReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(onChannelDataReceiver);
		}
		if (onVodDataReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(onVodDataReceiver);
		}
		if (onNpvrReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(onNpvrReceiver);
		}
		if (onLpvrReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(onLpvrReceiver);
		}
		unregisterPresenterReceivers();
		// The footer's own player receivers are removed here too; the flag reset lets onCreateView
		// register everything again.
		binding.footerContainer.unregisterReceivers();
		receiversRegistered = false;
	}

	private void unregisterPresenterReceivers() {
		// A programme presenter registered two receivers: one for reminder updates and one for
		// recording updates.
		if (detailsPresenter instanceof ProgramDetailsPresenter) {
			LocalBroadcastManager.getInstance(activity)
					.unregisterReceiver(((ProgramDetailsPresenter) detailsPresenter).reminderUpdateReceiver);
			LocalBroadcastManager.getInstance(activity)
					.unregisterReceiver(((ProgramDetailsPresenter) detailsPresenter).recordingsUpdateReceiver);
		}
		// Network and local recording presenters registered only the recordings receiver, so only
		// that one is removed.
		if(detailsPresenter instanceof NpvrDetailsPresenter || detailsPresenter instanceof LpvrDetailsPresenter) {
			LocalBroadcastManager.getInstance(activity)
					.unregisterReceiver(((ProgramDetailsPresenter) detailsPresenter).recordingsUpdateReceiver);
		}
	}


	@Override
	public void showSnack(@StringRes int textResource, Runnable undoAction) {
		// The snackbar is anchored to mainContainer; tapping the undo action runs the caller's
		// Runnable.
		Snackbar.make(binding.mainContainer, textResource, Snackbar.LENGTH_LONG)
				.setActionTextColor(ContextCompat.getColor(getContext(), R.color.snackBarActionColor))
				.setAction(R.string.snackbar_action_undo, v -> undoAction.run())
				.show();
	}

	@Override
	public void showToast(@StringRes int textResource) {
		Toast.makeText(activity, textResource, Toast.LENGTH_LONG).show();
	}

	@Override
	public void playTrailer(Vod v) {
		// The trailer intent goes to the activity's reload callback, so it plays in this player
		// instead of starting a new activity.
		activity.onReloadContent.give(PlayerIntents.getTrailer(activity, v));
	}

	@Override
	public void showSubscription() {
		SubscriptionManager.showSubscriptionDialogOrLogin(activity, dp);
	}

	@Override
	public void isLoading(boolean isLoading) {
		binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		// The activity is notified only when loading ends, never when it starts.
		if (!isLoading) activity.onDetailsLoadingFinished.run();
	}
}
