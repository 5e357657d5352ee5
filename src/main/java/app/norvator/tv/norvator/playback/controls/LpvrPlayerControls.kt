/*
 * Reuses the default player controls unchanged, apart from labelling the player type with the
 * recording string when constructed.
 */
package app.norvator.tv.norvator.playback.controls

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.playback.PlayerView
import app.norvator.tv.norvator.stats.PlayerStatsController

/**
 * Controls for recordings
 */
class LpvrPlayerControls(activity: LifecycleObservableActivity,
                         playerView: PlayerView,
                         statsController: PlayerStatsController) : DefaultPlayerControls(activity, playerView, statsController) {

    init {
        // Runs after the DefaultPlayerControls constructor finishes, so this label replaces any
        // value set there.
        viewModel.typeString = activity.getString(R.string.recording)
    }
}
