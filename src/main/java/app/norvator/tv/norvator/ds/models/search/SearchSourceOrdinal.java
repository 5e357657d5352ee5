/*
 * Integer ordinals naming search result sources; PROGRAMS is 0 and CHANNELS is 1, the sources fill
 * 0 to 12 once each, and NONE is -1 for no source.
 */
package app.norvator.tv.norvator.ds.models.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchSourceOrdinal {
    int NONE = -1;
    int CHANNELS = 1;
    int PROGRAMS = 0;
    int CATCHUPS = 2;
    int RECORDINGS = 3;
    int LPVR_RECORDINGS = 4;
    int TVOD = 5;
    int SVOD = 6;
    int FVOD = 7;
    int ANTENA = 8;
    int VOYO = 9;
    int KOOLNET = 10;
    int REPLAY = 11;
    int VODSERIES = 12;
}
