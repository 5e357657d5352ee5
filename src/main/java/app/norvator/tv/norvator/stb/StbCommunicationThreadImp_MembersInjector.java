/*
 * Fills the two @Inject fields of StbCommunicationThreadImp from providers. injectMembers sets
 * both fields, and each static helper sets one of them.
 */
package app.norvator.tv.norvator.stb;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StbCommunicationThreadImp_MembersInjector implements MembersInjector<StbCommunicationThreadImp> {
  private final Provider<StbMessages> stbMessagesProvider;

  private final Provider<StbActivityEvents> stbActivityEventsProvider;

  public StbCommunicationThreadImp_MembersInjector(Provider<StbMessages> stbMessagesProvider,
      Provider<StbActivityEvents> stbActivityEventsProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later, on
    // get().
    assert stbMessagesProvider != null;
    this.stbMessagesProvider = stbMessagesProvider;
    assert stbActivityEventsProvider != null;
    this.stbActivityEventsProvider = stbActivityEventsProvider;
  }

  public static MembersInjector<StbCommunicationThreadImp> create(
      Provider<StbMessages> stbMessagesProvider, Provider<StbActivityEvents> stbActivityEventsProvider) {
    return new StbCommunicationThreadImp_MembersInjector(stbMessagesProvider, stbActivityEventsProvider);
  }

  @Override
  public void injectMembers(StbCommunicationThreadImp instance) {
    // A null target throws here instead of failing partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.stbMessages = stbMessagesProvider.get();
    instance.stbActivityEvents = stbActivityEventsProvider.get();
  }

  public static void injectStbMessages(
      StbCommunicationThreadImp instance, Provider<StbMessages> stbMessagesProvider) {
    instance.stbMessages = stbMessagesProvider.get();
  }

  public static void injectStbActivityEvents(
      StbCommunicationThreadImp instance,
      Provider<StbActivityEvents> stbActivityEventsProvider) {
    instance.stbActivityEvents = stbActivityEventsProvider.get();
  }
}
