package app.norvator.tv.norvator.ds.models.listeners;

/**
 * Told when the program shown for the channel with this location id has ended.
 */
public interface ProgramFinishListener {
    void onProgramFinished(String locId);
}
