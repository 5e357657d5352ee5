/*
 * Static helpers that turn server responses and model containers into the lists the data-access
 * classes return. Several of them change the given model objects in place, setting ids, types,
 * rental state or program lists, and return those same objects, so callers see the changes on
 * their originals. Program parsing uses a Gson instance with a ProgramDeserializer bound to the
 * provider. Recommendation parsing builds cover URLs from the web request's base URL.
 */
package app.norvator.tv.norvator.ds.providers;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.ProgramDeserializer;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.vod.FavVodContainer;
import app.norvator.tv.norvator.ds.models.vod.Rented;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodContainer;
import app.norvator.tv.norvator.ds.models.vod.VodType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class DataParsers {

    /**
     * Copies each map key into its reminder as the program loc id, then returns the values in the
     * map's iteration order; an empty map gives an empty list.
     */
    static List<Reminder> parseReminders(Map<String, Reminder> reminderMap) {
        for (String key : reminderMap.keySet()) {
            reminderMap.get(key).setProgramLocId(key);
        }
        return new ArrayList<>(reminderMap.values());
    }

    /**
     * For each rental, the first VOD with the same id gets the expiry and is marked watchable, and
     * the input list itself is returned. For example, rentals for ids 7 and 9 over items 7 and 8
     * mark only item 7 and leave item 8 unchanged.
     */
    static List<Vod> parseRentals(List<Vod> items, List<Rented> rentals) {
        for (int i = 0; i < rentals.size(); i++) {
            Rented rental = rentals.get(i);
            String rentalID = rental.getVod().getId();
            for (Vod v : items) {
                if (rentalID.equals(v.getId())) {
                    v.setAvailableTill(rental.getExpiration());
                    v.setCanWatch(true);
                    break;
                }
            }

        }
        return items;
    }

    /**
     * Takes either the series or the movies list from the container and copies it into a new
     * LinkedList. Series are retyped as Series in place and sorted by most recent episode; movies
     * are sorted by license start.
     */
    static LinkedList<Vod> parseVodGroupItems(VodContainer vodContainer, boolean series) {
        LinkedList<Vod> items = new LinkedList<>();
        List<Vod> array;
        if (series) {
            array = vodContainer.getSeries();
        } else {
            array = vodContainer.getMovies();
        }
        for (int i = 0; i < array.size(); i++) {
            Vod vodItem = array.get(i);
            if (series) {
                vodItem.setType(VodType.Series);
            }
            items.add(vodItem);
        }
        if (series) {
            Collections.sort(items, UVod.seriesMostRecentEpisodeComparator);
        } else {
            Collections.sort(items, UVod.licenseStartComparator);
        }

        return items;
    }

    static VideoMetadata parseVideoMetadata(Vod vod, DPi dp) {
        // The image URL is built from the owner id plus a _left suffix; for example, owner 12
        // becomes 12_left.
        VideoMetadata vd = new VideoMetadata(vod.getTitle(),
                UVod.getUrlToImageForOwner(vod.getOwnerId() + "_left", true, dp),
                UVod.getCategoriesString(vod),
                UVod.getMovieStatsType(vod));
        // The thumbnail is the VOD's poster.
        vd.mThumbnail = vod.getPoster();
        return vd;
    }

    /**
     * Movies come first and then series, each in container order; a movie whose owner is missing
     * from allBqOwners keeps its existing type.
     */
    static List<Vod> parseFavSeriesAndMovies(FavVodContainer favVodContainer, List<Owner> allBqOwners) {
        List<Vod> favSeriesAndMovies = new ArrayList<>();
        List<Vod> favMovies = favVodContainer.getMovies();
        for (int i = 0; i < favMovies.size(); i++) {
            Vod vod = favMovies.get(i);
            Owner owner = UOwner.findById(allBqOwners, vod.getOwnerId());
            // flag 2 marks an owner whose movies are catch-up content
            if (owner != null && (owner.getFlags() & 2L) != 0L)
                vod.setType(VodType.Catchup);
            favSeriesAndMovies.add(vod);
        }
        List<Vod> favSeries = favVodContainer.getSeries();
        for (int i = 0; i < favSeries.size(); i++) {
            Vod vod = favSeries.get(i);
            vod.setType(VodType.Series);
            favSeriesAndMovies.add(vod);
        }
        return favSeriesAndMovies;
    }

    static List<Channel> parseProgramsForChannels(JsonArray array, List<Channel> channels, DPi dp) {
        // Null or empty input returns the channels untouched.
        if (array == null || array.size() == 0) {
            return channels;
        }

        // Programs are read from the object at index 1 of the array, keyed by station id as a
        // string.
        JsonObject mapPrograms = array.get(1).getAsJsonObject();
        Gson g = new GsonBuilder().registerTypeAdapter(Program.class, new ProgramDeserializer(dp)).create();
        for (int j = 0; j < channels.size(); j++) {
            Channel ch = channels.get(j);
            // The key is the channel's lang station id in decimal, so 501 looks up "501".
            String stationId = String.valueOf(ch.getLangStationId());
            if (mapPrograms.has(stationId)) {
                JsonArray programs = mapPrograms.get(stationId).getAsJsonArray();
                // Only channels with a key in the map have their program list cleared and
                // refilled; the others keep their old programs.
                ch.getPrograms().clear();
                if (programs != null) {
                    for (int i = 0; i < programs.size(); i++) {
                        if (programs.size() > i) {
                            Program program = g.fromJson(programs.get(i).getAsJsonObject(), Program.class);
                            // Programs whose loc id contains this marker are dropped.
                            if (!program.getLocId().contains("AAAAAAAAA")) {
                                ch.getPrograms().add(program);
                            }
                        }
                    }
                }
            }
        }

        return channels;
    }

    /**
     * Each entry must be an array holding a title-and-cover object at index 0 and program infos at
     * index 1. Entries with fewer than two elements, no programs, or a missing title or cover are
     * skipped.
     */
    static List<Program> parseRecommendations(JsonArray channelsArray, DPi dp) {
        List<Program> items = new LinkedList<>();
        if (channelsArray != null && channelsArray.size() != 0) {

            for (int i = 0; i < channelsArray.size(); i++) {
                JsonArray mainArray = channelsArray.get(i).getAsJsonArray();

                if (mainArray.size() > 1) {
                    JsonObject programObj = mainArray.get(0).getAsJsonObject();
                    JsonArray programs = mainArray.get(1).getAsJsonArray();
                    if (programs.size() == 0 || !programObj.has("cover")
                            || !programObj.has("title")) {
                        continue;
                    }
                    for (int j = 0; j < programs.size(); j++) {
                        String title = programObj.get("title").getAsString();
                        // The cover path is prefixed with the web request's base URL, and the
                        // station, start and end times are all derived from the loc id.
                        String cover = dp.webRequest().getBaseUrl() + programObj.get("cover").getAsString();
                        JsonObject info = programs.get(j).getAsJsonObject();
                        String locId = info.get("locId").getAsString();
                        // Each program info yields its own Program that shares the entry's title
                        // and cover, with an empty third field.
                        Program program = new Program(locId, title, "");
                        program.setCover(cover);
                        program.setStationId(UProgram.crackLocIdForStationId(locId));
                        program.setStartTime(UProgram.crackLocIdForStartTime(locId));
                        program.setEndTime(UProgram.crackLocIdForEndTime(locId));
                        items.add(program);
                    }
                }

            }
        }
        return items;
    }
}
