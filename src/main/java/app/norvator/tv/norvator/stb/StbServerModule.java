/*
 * Dagger module for the communication-thread component. It holds the activity array and the thread
 * passed in at construction, and it provides StbActivityEventsImp over that array. It also
 * provides StbMessages, built from the data provider, the activity events, the handler and the
 * thread. Only the StbHandler carries StbServerScope, so a component keeps one StbMessageHandler
 * while the other bindings are built on each request.
 */
package app.norvator.tv.norvator.stb;

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stb.misc.StbHandler;
import app.norvator.tv.norvator.stb.misc.StbMessageHandler;

import dagger.Provides;

@dagger.Module
public class StbServerModule {

   /**
    * The array is stored by reference, so a slot cleared elsewhere is seen by the
    * StbActivityEventsImp built from it.
    */
   private LifecycleObservableActivity[] activitieRef;
   private StbCommunicationThread thread;

   StbServerModule(LifecycleObservableActivity[] activitieRef, StbCommunicationThread thread) {
      this.activitieRef = activitieRef;
      this.thread = thread;
   }

   /**
    * This returns the thread the module was built with, so every consumer in the component shares
    * that one instance.
    */
   @Provides
   StbCommunicationThread provideStbThread() {
      return thread;
   }

   @Provides
   StbActivityEvents provideStbActivityEvents() {
      return new StbActivityEventsImp(activitieRef);
   }

   @Provides
   StbMessages provideStbMessages(DPi dataProvider, StbActivityEvents activityEvents, StbHandler stbHandler, StbCommunicationThread thread) {
      return new StbMessages(dataProvider, activityEvents, stbHandler, thread);
   }

   @Provides
   @StbServerScope
   StbHandler provideStbHandlers() {
      return new StbMessageHandler();
   }


}
