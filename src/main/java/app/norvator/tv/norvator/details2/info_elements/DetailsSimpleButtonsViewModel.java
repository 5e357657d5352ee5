/*
 * Holds observable lists of actor, genre and director names, each paired with a click callback,
 * for SimpleButtonsContainerView to render as buttons. Genres also carry a translated list kept
 * parallel to the originals; the container shows translated names only when both lists have the
 * same size.
 */
package app.norvator.tv.norvator.details2.info_elements;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class DetailsSimpleButtonsViewModel {
        public final ObservableArrayList<String> actors = new ObservableArrayList<>();
        public final ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> onActorClick = new ObservableField<>();

        public final ObservableArrayList<String> genres = new ObservableArrayList<>();
        public final ObservableArrayList<String> translatedGenres = new ObservableArrayList<>();
        public final ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> onGenreClick = new ObservableField<>();

        public final ObservableArrayList<String> directors = new ObservableArrayList<>();
        public final ObservableField<SimpleButtonsContainerView.OnSingleButtonElementClick> onDirectorClick = new ObservableField<>();
        public final ObservableBoolean canExtend = new ObservableBoolean(false);
    }
