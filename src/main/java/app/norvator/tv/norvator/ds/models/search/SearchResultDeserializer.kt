/*
 * Builds a SearchResult from a JSON array of rows. Each row's numeric type code picks both the
 * target list and the model class. The row's object is parsed by a Gson whose Program and Vod
 * deserializers use dp. Series and catchup rows are parsed as Vod and then tagged with their
 * VodType.
 */
package app.norvator.tv.norvator.ds.models.search

import android.content.Context
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.program.ProgramDeserializer
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodDeserializer
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.ds.providers.DPi
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SearchResultDeserializer(val ctx: Context, val dp: DPi) : JsonDeserializer<SearchResult> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): SearchResult {

        // The root must be a JSON array, since Gson's asJsonArray throws IllegalStateException for
        // any other element.
        val array = json.asJsonArray
        val channels = ArrayList<Channel>()
        val series = ArrayList<Vod>()
        val programs = ArrayList<Program>()
        val vods = ArrayList<Vod>()
        val recordings = ArrayList<Recording>()
        val replays = ArrayList<Program>()
        val catchups = ArrayList<Vod>()

        // One Gson is built per call and reused for every row.
        val g = GsonBuilder().registerTypeAdapter(Program::class.java, ProgramDeserializer(dp))
                .registerTypeAdapter(Vod::class.java, VodDeserializer(dp))
                .create()
        // Each entry is a [type, object] pair
        for (entry in array) {
            val row = entry.asJsonArray
            val type = row[0].asInt
            val obj = row[1]

            // A code with no branch here, such as 8 or 0, matches nothing, and that row is
            // dropped.
            when (type) {
                1 -> channels.add(g.fromJson(obj, Channel::class.java))
                // Codes 2 and 32768 share Vod parsing, so type is overwritten after parsing to
                // tell series from catchup.
                2 -> series.add(g.fromJson(obj, Vod::class.java).also { it.type = VodType.Series })
                4 -> programs.add(g.fromJson(obj, Program::class.java))
                4096 -> vods.add(g.fromJson(obj, Vod::class.java))
                8192 -> recordings.add(g.fromJson(obj, Recording::class.java))
                16384 -> replays.add(g.fromJson(obj, Program::class.java))
                32768 -> catchups.add(g.fromJson(obj, Vod::class.java).also { it.type = VodType.Catchup })
            }
        }

        return SearchResult(channels, series, programs, vods, recordings, replays, catchups)
    }
}
