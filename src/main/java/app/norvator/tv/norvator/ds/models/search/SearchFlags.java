/*
 * Bit flags choosing which content kinds a search covers; each value is a distinct power of two,
 * so CHANNEL_F | PROGRAM_F gives 5.
 */
package app.norvator.tv.norvator.ds.models.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchFlags {
    int CHANNEL_F = 1;
    int VOD_SERIE_F = 2;
    int PROGRAM_F = 4;
    int VOD_F = 4096;
    int RECORDING_F = 8192;
    int REPLAY_F = 16384;
    int CATCHUP_F = 32768;
}
