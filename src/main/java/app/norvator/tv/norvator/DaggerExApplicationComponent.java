/*
 * Builds the app-wide object graph with Dagger. The Builder collects module instances, the private
 * constructor wires one provider per dependency, and the getters return the results. Every
 * application-level provider is wrapped in DoubleCheck, so each dependency is built on first
 * request and the same instance is returned after that. The two plus methods create child
 * components for the player and for the set-top-box server. Those inner classes read the outer
 * provider fields directly, so they share the parent's data provider, flavor constants and server
 * controller. Their own cached objects last only as long as each child instance.
 */
package app.norvator.tv.norvator;

import android.app.Application;

import app.norvator.tv.norvator.ds.FlavorConstantsModule;
import app.norvator.tv.norvator.ds.FlavorConstantsModule_ProvideFlavorConstantsFactory;
import app.norvator.tv.norvator.ds.PicassoModule;
import app.norvator.tv.norvator.ds.PicassoModule_ProvidePicassoFactory;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.providers.DPModule;
import app.norvator.tv.norvator.ds.providers.DPModule_ProvideDataProviderFactory;
import app.norvator.tv.norvator.ds.providers.DPModule_StatsAgentHelperFactory;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.MirrorHandler;
import app.norvator.tv.norvator.playback.PlayerComponent;
import app.norvator.tv.norvator.playback.PlayerErrors;
import app.norvator.tv.norvator.playback.PlayerModule;
import app.norvator.tv.norvator.playback.PlayerModule_ProvideChecksFactory;
import app.norvator.tv.norvator.playback.PlayerModule_ProvideControlsFactory;
import app.norvator.tv.norvator.playback.PlayerModule_ProvideMirrorHandlerFactory;
import app.norvator.tv.norvator.playback.PlayerModule_ProvidePlayerErrorsFactory;
import app.norvator.tv.norvator.playback.PlayerModule_ProvidePlayerStatsControllerFactory;
import app.norvator.tv.norvator.playback.PlayerModule_ProvidePlayerStatsModelFactory;
import app.norvator.tv.norvator.playback.PlayerModule_ProvidePresenterFactory;
import app.norvator.tv.norvator.playback.PlayerModule_ProvideStatisticsManagerFactory;
import app.norvator.tv.norvator.playback.PlayerViewImp;
import app.norvator.tv.norvator.playback.PlayerViewImp_MembersInjector;
import app.norvator.tv.norvator.playback.checks.PlayerChecks;
import app.norvator.tv.norvator.playback.controls.IPlayerControls;
import app.norvator.tv.norvator.playback.presenters.AbstractPlayerPresenter;
import app.norvator.tv.norvator.stats.PlayerStatsController;
import app.norvator.tv.norvator.stats.PlayerStatsModel;
import app.norvator.tv.norvator.stats.manager.StatisticsManager;
import app.norvator.tv.norvator.stb.StbActivityEvents;
import app.norvator.tv.norvator.stb.StbCommunicationThread;
import app.norvator.tv.norvator.stb.StbCommunicationThreadImp;
import app.norvator.tv.norvator.stb.StbCommunicationThreadImp_MembersInjector;
import app.norvator.tv.norvator.stb.StbServerComponent;
import app.norvator.tv.norvator.stb.StbServerController;
import app.norvator.tv.norvator.stb.StbServerControllerModule;
import app.norvator.tv.norvator.stb.StbServerControllerModule_ProvideStbServerControllerFactory;
import app.norvator.tv.norvator.stb.StbServerModule;
import app.norvator.tv.norvator.stb.StbServerModule_ProvideStbActivityEventsFactory;
import app.norvator.tv.norvator.stb.StbServerModule_ProvideStbHandlersFactory;
import app.norvator.tv.norvator.stb.StbServerModule_ProvideStbMessagesFactory;
import app.norvator.tv.norvator.stb.StbServerModule_ProvideStbThreadFactory;
import app.norvator.tv.norvator.stb.misc.StbHandler;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerExApplicationComponent implements ExApplicationComponent {
  /**
   * initialize assigns each provider field once and nothing here assigns them again. The inner
   * child components read these fields through the enclosing instance, so the fields must be set
   * before any plus call. The private constructor guarantees this.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<FlavorConstantsKt> provideFlavorConstantsProvider;

  private Provider<IAnalyticsHelper> statsAgentHelperProvider;

  private Provider<DPi> provideDataProvider;

  private Provider<StbServerController> provideStbServerControllerProvider;

  private Provider<Picasso> providePicassoProvider;

  private DaggerExApplicationComponent(Builder builder) {
    // This assert runs only when the JVM has assertions enabled. The only caller, build(), always
    // passes itself, so a null builder does not reach this point.
    assert builder != null;
    initialize(builder);
  }

  /**
   * This is the only way to obtain the component, because the constructor is private. Set modules
   * on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The order of these steps matters. Each factory receives whatever provider object its field
    // holds at the moment of the call. Moving statsAgentHelperProvider above
    // provideFlavorConstantsProvider would pass a still-null field into the factory.
    this.provideApplicationProvider =
        DoubleCheck.provider(
            ExApplicationModule_ProvideApplicationFactory.create(builder.exApplicationModule));

    this.provideFlavorConstantsProvider =
        DoubleCheck.provider(
            FlavorConstantsModule_ProvideFlavorConstantsFactory.create(
                builder.flavorConstantsModule));

    this.statsAgentHelperProvider =
        DoubleCheck.provider(
            DPModule_StatsAgentHelperFactory.create(
                builder.dPModule, provideFlavorConstantsProvider));

    // Flavor constants, the analytics helper and this data provider are all DoubleCheck-wrapped.
    // So the data provider is built with the same flavor constants instance that
    // getFlavorConstants() returns.
    this.provideDataProvider =
        DoubleCheck.provider(
            DPModule_ProvideDataProviderFactory.create(
                builder.dPModule,
                provideApplicationProvider,
                provideFlavorConstantsProvider,
                statsAgentHelperProvider));

    // The server controller takes the data provider. Requesting the controller first therefore
    // also builds the data provider and, through it, the analytics helper and flavor constants.
    this.provideStbServerControllerProvider =
        DoubleCheck.provider(
            StbServerControllerModule_ProvideStbServerControllerFactory.create(
                builder.stbServerControllerModule, provideDataProvider));

    // Picasso depends only on the application, so getting it does not build the data provider
    // chain.
    this.providePicassoProvider =
        DoubleCheck.provider(
            PicassoModule_ProvidePicassoFactory.create(
                builder.picassoModule, provideApplicationProvider));
  }

  /**
   * Each getter calls get() on a cached provider. The first call builds the object and its
   * dependencies, and later calls return that same instance.
   */
  @Override
  public DPi getDataProvider() {
    return provideDataProvider.get();
  }

  @Override
  public FlavorConstantsKt getFlavorConstants() {
    return provideFlavorConstantsProvider.get();
  }

  @Override
  public StbServerController getStbServerController() {
    return provideStbServerControllerProvider.get();
  }

  @Override
  public Picasso getPicasso() {
    return providePicassoProvider.get();
  }

  /**
   * Each call returns a new child component, so its DoubleCheck-cached player services exist once
   * per child. Two players get separate presenters and statistics managers but share this parent's
   * data provider.
   */
  @Override
  public PlayerComponent plus(PlayerModule playerModule) {
    return new PlayerComponentImpl(playerModule);
  }

  /**
   * Each call returns a fresh server child. Inside it, only the handlers provider caches its
   * instance.
   */
  @Override
  public StbServerComponent plus(StbServerModule stbServerModule) {
    return new StbServerComponentImpl(stbServerModule);
  }

  /**
   * Each setter rejects null through Preconditions.checkNotNull and returns the builder so calls
   * can be chained. A second call to the same setter replaces the module from the first.
   */
  public static final class Builder {
    private ExApplicationModule exApplicationModule;

    private FlavorConstantsModule flavorConstantsModule;

    private DPModule dPModule;

    private StbServerControllerModule stbServerControllerModule;

    private PicassoModule picassoModule;

    private Builder() {}

    public ExApplicationComponent build() {
      // ExApplicationModule is the only required module, and the provider of Application is built
      // from it. If it was not set, build() throws IllegalStateException naming the module class.
      if (exApplicationModule == null) {
        throw new IllegalStateException(
            ExApplicationModule.class.getCanonicalName() + " must be set");
      }
      // The other four modules fall back to a new instance made with their no-argument
      // constructors. Setting one is only needed to supply a different instance.
      if (flavorConstantsModule == null) {
        this.flavorConstantsModule = new FlavorConstantsModule();
      }
      if (dPModule == null) {
        this.dPModule = new DPModule();
      }
      if (stbServerControllerModule == null) {
        this.stbServerControllerModule = new StbServerControllerModule();
      }
      if (picassoModule == null) {
        this.picassoModule = new PicassoModule();
      }
      return new DaggerExApplicationComponent(this);
    }

    public Builder stbServerControllerModule(
        StbServerControllerModule stbServerControllerModule) {
      this.stbServerControllerModule = Preconditions.checkNotNull(stbServerControllerModule);
      return this;
    }

    public Builder flavorConstantsModule(FlavorConstantsModule flavorConstantsModule) {
      this.flavorConstantsModule = Preconditions.checkNotNull(flavorConstantsModule);
      return this;
    }

    public Builder exApplicationModule(ExApplicationModule exApplicationModule) {
      this.exApplicationModule = Preconditions.checkNotNull(exApplicationModule);
      return this;
    }

    public Builder picassoModule(PicassoModule picassoModule) {
      this.picassoModule = Preconditions.checkNotNull(picassoModule);
      return this;
    }

    public Builder dPModule(DPModule dPModule) {
      this.dPModule = Preconditions.checkNotNull(dPModule);
      return this;
    }
  }

  /**
   * Child component for a single player view. It builds player services on top of the parent's
   * application, data provider, flavor constants and server controller, then fills a PlayerViewImp
   * through inject.
   */
  private final class PlayerComponentImpl implements PlayerComponent {
    private final PlayerModule playerModule;

    private Provider<StatisticsManager> provideStatisticsManagerProvider;

    private Provider<PlayerStatsModel> providePlayerStatsModelProvider;

    private Provider<PlayerStatsController> providePlayerStatsControllerProvider;

    private Provider<MirrorHandler> provideMirrorHandlerProvider;

    private Provider<IPlayerControls> provideControlsProvider;

    private Provider<PlayerChecks> provideChecksProvider;

    private Provider<PlayerErrors> providePlayerErrorsProvider;

    private Provider<AbstractPlayerPresenter> providePresenterProvider;

    private MembersInjector<PlayerViewImp> playerViewImpMembersInjector;

    private PlayerComponentImpl(PlayerModule playerModuleParam) {
      // The module is null-checked before initialize because every factory below receives
      // playerModule.
      this.playerModule = Preconditions.checkNotNull(playerModuleParam);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // The same ordering rule applies as in the parent. The stats controller needs the statistics
      // manager and the stats model assigned above it. The presenter needs controls, checks and
      // errors assigned first.
      this.provideStatisticsManagerProvider =
          DoubleCheck.provider(
              PlayerModule_ProvideStatisticsManagerFactory.create(
                  playerModule, provideApplicationProvider, provideDataProvider));

      this.providePlayerStatsModelProvider =
          DoubleCheck.provider(PlayerModule_ProvidePlayerStatsModelFactory.create(playerModule));

      this.providePlayerStatsControllerProvider =
          DoubleCheck.provider(
              PlayerModule_ProvidePlayerStatsControllerFactory.create(
                  playerModule,
                  provideDataProvider,
                  provideStatisticsManagerProvider,
                  providePlayerStatsModelProvider));

      // The mirror handler is the only player service that takes the server controller. Checks
      // depend on the mirror handler, so asking for checks builds it as well.
      this.provideMirrorHandlerProvider =
          DoubleCheck.provider(
              PlayerModule_ProvideMirrorHandlerFactory.create(
                  playerModule, provideStbServerControllerProvider, provideFlavorConstantsProvider));

      this.provideControlsProvider =
          DoubleCheck.provider(
              PlayerModule_ProvideControlsFactory.create(
                  playerModule, providePlayerStatsControllerProvider));

      this.provideChecksProvider =
          DoubleCheck.provider(
              PlayerModule_ProvideChecksFactory.create(
                  playerModule, provideDataProvider, provideMirrorHandlerProvider));

      this.providePlayerErrorsProvider =
          DoubleCheck.provider(
              PlayerModule_ProvidePlayerErrorsFactory.create(playerModule, provideDataProvider));

      this.providePresenterProvider =
          DoubleCheck.provider(
              PlayerModule_ProvidePresenterFactory.create(
                  playerModule,
                  provideDataProvider,
                  provideControlsProvider,
                  provideChecksProvider,
                  providePlayerErrorsProvider));

      // The injector reuses the cached providers of this child. So the view gets the same controls
      // and errors instances that the presenter was built with, and the same stats controller that
      // the controls hold.
      this.playerViewImpMembersInjector =
          PlayerViewImp_MembersInjector.create(
              providePlayerStatsControllerProvider,
              provideMirrorHandlerProvider,
              providePresenterProvider,
              provideControlsProvider,
              providePlayerErrorsProvider,
              providePlayerStatsModelProvider);
    }

    /**
     * Fields are filled from the cached providers. Injecting the same view again sets the same
     * instances again.
     */
    @Override
    public void inject(PlayerViewImp playerView) {
      playerViewImpMembersInjector.injectMembers(playerView);
    }
  }

  /**
   * Child component for the set-top-box communication thread. Unlike the player child, most of its
   * providers are not cached.
   */
  private final class StbServerComponentImpl implements StbServerComponent {
    private final StbServerModule stbServerModule;

    private Provider<StbActivityEvents> provideStbActivityEventsProvider;

    private Provider<StbHandler> provideStbHandlersProvider;

    private Provider<StbCommunicationThread> provideStbThreadProvider;

    @SuppressWarnings("rawtypes")
    private Provider provideStbMessagesProvider;

    private MembersInjector<StbCommunicationThreadImp> stbCommunicationThreadImpMembersInjector;

    private StbServerComponentImpl(StbServerModule stbServerModuleParam) {
      this.stbServerModule = Preconditions.checkNotNull(stbServerModuleParam);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // The activity events and thread providers are not wrapped in DoubleCheck. Each get()
      // therefore goes back to the module factory instead of returning an instance stored in this
      // child.
      this.provideStbActivityEventsProvider =
          StbServerModule_ProvideStbActivityEventsFactory.create(stbServerModule);

      // Handlers are the one cached dependency in this child, so every consumer here receives one
      // shared handler object.
      this.provideStbHandlersProvider =
          DoubleCheck.provider(StbServerModule_ProvideStbHandlersFactory.create(stbServerModule));

      this.provideStbThreadProvider =
          StbServerModule_ProvideStbThreadFactory.create(stbServerModule);

      // This raw-typed provider is also not wrapped in DoubleCheck, so it is uncached. It combines
      // the parent's data provider with this child's events, handlers and thread providers.
      this.provideStbMessagesProvider =
          StbServerModule_ProvideStbMessagesFactory.create(
              stbServerModule,
              provideDataProvider,
              provideStbActivityEventsProvider,
              provideStbHandlersProvider,
              provideStbThreadProvider);

      this.stbCommunicationThreadImpMembersInjector =
          StbCommunicationThreadImp_MembersInjector.create(
              provideStbMessagesProvider, provideStbActivityEventsProvider);
    }

    /**
     * The method returns the object it received, after setting its messages and activity-events
     * members. That lets a caller inject and use the instance in one expression.
     */
    @Override
    public StbCommunicationThreadImp inject(StbCommunicationThreadImp stbCommunicationThreadImp) {
      stbCommunicationThreadImpMembersInjector.injectMembers(stbCommunicationThreadImp);
      return stbCommunicationThreadImp;
    }
  }
}
