package app.norvator.tv.norvator.ds.models.program;

import app.norvator.tv.norvator.ds.providers.DPi;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.nio.BufferUnderflowException;

/**
 * Reads one programme object. Fields come from the keys named in Program; what the object leaves
 * out is completed here: the times and station from the loc id, and the cover made absolute with
 * the web request base URL.
 */
public class ProgramDeserializer implements JsonDeserializer<Program> {

    private final DPi dp;

    public ProgramDeserializer(DPi dp) {
        this.dp = dp;
    }

    @Override
    public Program deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson is used so this deserializer is not called again recursively.
        Program program = new Gson().fromJson(json, Program.class);
        program.fillNulls();

        // The loc id encodes station, start minute and duration, so a response without those keys
        // still gets them. Keys present in the JSON win.
        // A loc id too short or not Base64url to decode leaves the defaults in place.
        String locId = program.getLocId();
        if (!locId.isEmpty()) {
            try {
                if (program.getStartTime() <= 0) {
                    program.setStartTime(UProgram.crackLocIdForStartTime(locId));
                }
                if (program.getEndTime() <= 0) {
                    program.setEndTime(UProgram.crackLocIdForEndTime(locId));
                }
                if (program.getStationId() < 0) {
                    program.setStationId(UProgram.crackLocIdForStationId(locId));
                }
            } catch (IllegalArgumentException | BufferUnderflowException e) {
                e.printStackTrace();
            }
        }

        // The server sends the cover relative to its base URL, e.g. "img/iphone/1.jpg". An empty
        // cover stays empty so the views fall back to the channel image.
        String cover = program.getCover();
        if (!cover.isEmpty() && !cover.startsWith("http")) {
            program.setCover(dp.webRequest().getBaseUrl() + cover);
        }

        return program;
    }
}
