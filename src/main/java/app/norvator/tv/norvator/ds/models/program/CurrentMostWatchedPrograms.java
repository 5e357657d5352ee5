/*
 * Holds per-station most-watched groups and flattens them into a single list of programs.
 */
package app.norvator.tv.norvator.ds.models.program;

import java.util.ArrayList;
import java.util.List;

public class CurrentMostWatchedPrograms {
    private long expires = 0;

    private List<CurrentMostWatchedPGR> list = new ArrayList<>();


    public CurrentMostWatchedPrograms() {
    }

    public List<Program> getAllPrograms() {
        // Returns a new list in group order, then program order, skipping null programs, and is
        // empty when there are no groups; each group and its MostWatched list must be non-null.
        ArrayList<Program> ret = new ArrayList<>();

        for(CurrentMostWatchedPGR p : list) {
            // collect the non-null programs of every group
            for (Program pr : p.MostWatched) {
                if(pr != null)
                    ret.add(pr);
            }


        }
        return ret;
    }
}
