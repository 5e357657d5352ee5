package app.norvator.tv.norvator.ds.models.program;

import android.text.TextUtils;

import java.util.List;

/**
 * Tells whether two Program objects stand for the same broadcast, and merges program lists
 * without duplicates. All methods are static and keep no state.
 */
public final class ProgramDiffUtil {

    private ProgramDiffUtil() {
    }

    /**
     * Same broadcast: equal loc id, station and start and end times. Two nulls are the same; a
     * null and a program are not. Programs built without a loc id (e.g. from LPVR recordings)
     * are told apart by station and times alone.
     */
    public static boolean areTheSame(Program first, Program second) {
        if (first == second) return true;
        if (first == null || second == null) return false;
        return first.getStartTime() == second.getStartTime()
                && first.getEndTime() == second.getEndTime()
                && first.getStationId() == second.getStationId()
                && TextUtils.equals(first.getLocId(), second.getLocId());
    }

    /**
     * Appends to target, in their order, the programs of source that are not already in target
     * (by areTheSame). Source is left unchanged; target must be mutable.
     */
    public static void combineWithoutRepeating(List<Program> source, List<Program> target) {
        for (Program program : source) {
            boolean present = false;
            for (Program existing : target) {
                if (areTheSame(existing, program)) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                target.add(program);
            }
        }
    }
}
