/*
 * Defines what the series-recording footer and its presenter exchange. The presenter only loads
 * data. The view receives the episode pairs together with the recording to play, is set up through
 * init with the recording, series, recording manager, reload callback and branding, and exposes a
 * progress bar and a height setter.
 */
package app.norvator.tv.norvator.details2.series_recording

import android.content.Intent
import android.support.v4.util.Pair
import android.widget.ProgressBar
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.pvr.NpvrManager

interface SeriesRecordingFooterContract {
    interface Presenter {
        fun getData()
    }

    interface View {
        val progressBar: ProgressBar

        fun setData(episode: ArrayList<Pair<Program, Recording>>, episodeToPlay: Recording)

        fun init(
            recording: Recording,
            seriesRecording: SeriesRecording,
            npvrManager: NpvrManager,
            onContentReload: Client<Intent>,
            brandingsettingsVM: BrandingSettings
        )

        fun reload()

        fun setFooterHeight(footerHeight: Int)
    }
}
