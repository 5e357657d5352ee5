/*
 * Pairs a station id with its most-watched programs, read directly by same-package classes.
 */
package app.norvator.tv.norvator.ds.models.program;

import java.util.ArrayList;
import java.util.List;

public class CurrentMostWatchedPGR {

    long StationId;            // station id

    // programs
    List<Program> MostWatched = new ArrayList<>();
}
