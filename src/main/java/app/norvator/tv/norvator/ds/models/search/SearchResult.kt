/*
 * Groups search hits by kind into seven lists, each defaulting to a new empty ArrayList.
 * SearchResultDeserializer fills them in the order channels, series, programs, vods, recordings,
 * replays and catchups.
 */
package app.norvator.tv.norvator.ds.models.search

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.vod.Vod

data class SearchResult(val channels : List<Channel> = ArrayList(),
                        val series : List<Vod> = ArrayList(),
                        val programs : List<Program> = ArrayList(),
                        val vods : List<Vod> = ArrayList(),
                        val recordings : List<Recording> = ArrayList(),
                        val replays : List<Program> = ArrayList(),
                        val catchups : List<Vod> = ArrayList())
