/*
 * Feeds a RecyclerView of recommendation cards. One MediaIdentifier.Type, given at construction,
 * picks both the view holder and the binding, and each list element is cast to the model that type
 * expects: Program, LpvrRecording, a Pair of Program and Recording, or Vod. A click on a card
 * builds a playback Intent through PlayerIntents and hands it to the Client listener rather than
 * starting it here. Branding colours live in a field that setDetailsColorsViewModel fills and each
 * bind applies, so until it is called changeColors receives null.
 */
package app.norvator.tv.norvator.details2.recommendations

import android.content.Context
import android.content.Intent
import android.support.v4.util.Pair
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.common.ui.tv.TvProgramViewHolder
import app.norvator.tv.norvator.common.ui.vod.MovieViewHolder
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.vod.UViewVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.playback.MediaIdentifier
import app.norvator.tv.norvator.playback.PlayerIntents

/**
 * The list is typed Any?, so its elements must match type. With REPLAY, for example, every element
 * must be a Program, or the cast in bindReplay throws ClassCastException.
 */
class RecommendationContainerAdapter(val recommendations: List<Any?>,
                                     val channelList: List<Channel>?,
                                     val type: MediaIdentifier.Type, val listener: Client<Intent>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var detailsBrandingsettingsVM: BrandingSettings? = null
    /**
     * Read only for MOVIE, where it switches from the movie layout to the TV program layout. The
     * primary constructor leaves it false.
     */
    private var isCatchup = false

    constructor(recommendations: List<Any?>, channelList: List<Channel>?, type: MediaIdentifier.Type,
                listener: Client<Intent>, isCatchup: Boolean) : this(recommendations, channelList, type, listener) {
        this.isCatchup = isCatchup
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every item in one adapter gets the same kind of holder. Every
        // type except MOVIE without catch-up gets a TvProgramViewHolder.
        when (type) {
            MediaIdentifier.Type.MOVIE -> return if (isCatchup) {
                TvProgramViewHolder(createView(parent, R.layout.tv_program_grid_element_layout))
            } else {
                MovieViewHolder(createView(parent, R.layout.movie_grid_single_element))
            }
            MediaIdentifier.Type.RECORDINGS, MediaIdentifier.Type.REPLAY, MediaIdentifier.Type.LPVR, MediaIdentifier.Type.CHANNEL -> return TvProgramViewHolder(createView(parent, R.layout.tv_program_grid_element_layout))
            else -> return TvProgramViewHolder(createView(parent, R.layout.tv_program_grid_element_layout))
        }
    }

    private fun createView(parent: ViewGroup, layout: Int): View {
        // With a null root the view is inflated without a parent, so the layout root gets no
        // LayoutParams from parent.
        return LayoutInflater.from(parent.context).inflate(layout, null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The else branch binds nothing, though onCreateViewHolder still builds a
        // TvProgramViewHolder for those types.
        when (type) {
            MediaIdentifier.Type.CHANNEL -> bindProgram(holder, position)
            MediaIdentifier.Type.LPVR -> bindLpvr(holder, position)
            MediaIdentifier.Type.RECORDINGS -> bindRecordings(holder, position)

            MediaIdentifier.Type.REPLAY -> bindReplay(holder, position)
            MediaIdentifier.Type.MOVIE -> {
                val vod = recommendations[position] as Vod
                // Runs on every bind of a MOVIE item, before either holder is populated.
                UViewVod.translateCategories(holder.itemView.context, vod)
                if (isCatchup) {
                    bindCatchup(holder, vod)
                } else {
                    bindMovie(holder, vod)
                }
            }
            else -> {
            }
        }
    }

    private fun bindLpvr(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as TvProgramViewHolder
        val recording = recommendations[position] as LpvrRecording
        vh.populateLpvrRecording(recording)
        vh.setLpvrRecordingClickListener(object : LpvrRecordingClickListener {
            override fun onLpvrRecordingClicked(context: Context, recording: LpvrRecording) {
                listener.give(PlayerIntents.getLpvrRecording(context, recording))
            }
        })
        vh.changeColors(detailsBrandingsettingsVM)
    }

    private fun bindRecordings(holder: RecyclerView.ViewHolder, position: Int): TvProgramViewHolder {
        val vh = holder as TvProgramViewHolder
        // In each support-library Pair, first is the Program shown on the card and second is the
        // Recording played on click. The lambda ignores its channel and program arguments and uses
        // the captured pair.
        val pr = recommendations[position] as Pair<*, *>
        vh.populateProgram(pr.first as Program, channelList, false)
        vh.setProgramClickListener(ProgramClickListener { context, channel, program ->
            listener.give(PlayerIntents.getRecording(context, pr.second as Recording))
        })
        vh.changeColors(detailsBrandingsettingsVM)
        return vh
    }

    private fun bindReplay(holder: RecyclerView.ViewHolder, position: Int): TvProgramViewHolder {
        val vh = holder as TvProgramViewHolder
        val program = recommendations[position] as Program
        vh.populateReplay(program, channelList, false)
        vh.setProgramClickListener(object : ProgramClickListener {
            override fun onProgramClicked(context: Context, channel: Channel, program: Program) {
                // Channel and program come from the holder's callback, not from the list.
                listener.give(PlayerIntents.getReplay(context, program, channel))
            }
        })
        vh.changeColors(detailsBrandingsettingsVM)
        return vh
    }

    private fun bindProgram(holder: RecyclerView.ViewHolder, position: Int): TvProgramViewHolder {
        val vh = holder as TvProgramViewHolder
        val program = recommendations[position] as Program
        vh.populateProgram(program, channelList, false)
        vh.setProgramClickListener(object : ProgramClickListener {
            override fun onProgramClicked(context: Context, channel: Channel, program: Program) {
                listener.give(PlayerIntents.getProgram(context, channel, program))
            }
        })
        vh.changeColors(detailsBrandingsettingsVM)
        return vh
    }

    private fun bindMovie(holder: RecyclerView.ViewHolder, vod: Vod): MovieViewHolder {
        val vh = holder as MovieViewHolder
        vh.init(vod, false, Runnable {
            // The element is read again at click time through vh.position, not taken from the vod
            // passed to this bind, so the click plays whatever element sits at the holder's
            // position at that moment.
            listener.give(PlayerIntents.getMovie(holder.itemView.context, recommendations[vh.position] as Vod))
        })
        vh.changeColors(detailsBrandingsettingsVM)
        return vh
    }

    private fun bindCatchup(holder: RecyclerView.ViewHolder, vod: Vod): TvProgramViewHolder {
        val vh = holder as TvProgramViewHolder
        vh.setPosterMatchWidth(false)
        vh.populateCatchup(vod)
        vh.setMovieClickListener(object : MovieClickListener {
            override fun onMovieClicked(context: Context, m: Vod) {
                // The Vod played is the one the holder passes back, not one looked up by position.
                listener.give(PlayerIntents.getMovie(context, m))
            }
        })
        vh.changeColors(detailsBrandingsettingsVM)
        return vh
    }

    override fun getItemCount(): Int {
        return recommendations.size
    }

    /**
     * Only stores the value. Cards already bound keep their colours until they are bound again,
     * since changeColors runs only inside the bind methods.
     */
    fun setDetailsColorsViewModel(detailsBrandingsettingsVM: BrandingSettings) {
        this.detailsBrandingsettingsVM = detailsBrandingsettingsVM
    }
}
