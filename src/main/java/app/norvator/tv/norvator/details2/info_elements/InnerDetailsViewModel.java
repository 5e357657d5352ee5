/*
 * Holds observable state for the inner details panel: runnables for share, favourite, trailer,
 * watch, remind and single-record actions, flags for each action's current state and visibility,
 * and the description, rating, name buttons and episode data shown with them.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class InnerDetailsViewModel {
        public final ObservableField<Runnable> shareAction = new ObservableField<>();
        public final ObservableField<Runnable> favouriteAction = new ObservableField<>();
        public final ObservableField<Runnable> trailerAction = new ObservableField<>();
        public final ObservableField<Runnable> watchAction = new ObservableField<>();
        public final ObservableField<Runnable> remindAction = new ObservableField<>();
        public final ObservableField<Runnable> recordSingleAction = new ObservableField<>();
        public final ObservableBoolean isRemindSet = new ObservableBoolean(false);
        public final ObservableBoolean isRemindInProgress = new ObservableBoolean(false);
        public final ObservableBoolean isFavouriteSet = new ObservableBoolean(false);
        public final ObservableBoolean isSingleRecordSet = new ObservableBoolean(false);
        public final ObservableBoolean isWatchContainerAvailable = new ObservableBoolean(false);
        public final ObservableField<String> watchText = new ObservableField<>();
        public final ObservableBoolean isSingleRecordInUserOffer = new ObservableBoolean(false);
        public final ObservableBoolean shouldSingleRecordBeShown = new ObservableBoolean(false);
        /**
         * Starts as an empty string, not null, so bound text has a value before any description is
         * set.
         */
        public final ObservableField<String> description = new ObservableField<>("");
        /**
         * Holds a rating model from the start, so bindings that read through it have an object.
         */
        public final ObservableField<DetailsRatingViewModel> ratingVM = new ObservableField<>(new DetailsRatingViewModel());
        /**
         * A plain final field: the instance itself cannot be replaced, but its own observable
         * lists and callbacks can change.
         */
        public final DetailsSimpleButtonsViewModel detailsSimpleButtonsVM = new DetailsSimpleButtonsViewModel();
        public final ObservableBoolean areProgramActionsAvailable = new ObservableBoolean(false);
        /**
         * Boxed Integer, so episode and season stay null until set.
         */
        public final ObservableField<Integer> episode = new ObservableField<>();
        public final ObservableField<Integer> season = new ObservableField<>();
}
