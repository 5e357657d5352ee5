/*
 * Checks three Gson deserializers of the data layer with no network: each test registers one of
 * them on a fresh Gson, feeds it a hand-written JSON answer and asserts on the resulting model.
 * The DP built in setUp goes to every deserializer, and its web request base URL is set to a fixed
 * local address so that relative paths, such as icons and covers, can be seen joined to it. The
 * JSON here is positional, nested arrays rather than named fields, so a change to the shapes the
 * deserializers read has to be mirrored in these strings.
 */
package app.norvator.tv.norvator.ds;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.List;

import app.norvator.tv.norvator.details2.viewmodels.BrandingColorsDefaultsImp;
import app.norvator.tv.norvator.ds.engagement.StubStatsAgentHelper;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.Epg;
import app.norvator.tv.norvator.ds.models.channel.EpgDeserializer;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.ProgramDeserializer;
import app.norvator.tv.norvator.ds.models.search.SearchResult;
import app.norvator.tv.norvator.ds.models.search.SearchResultDeserializer;
import app.norvator.tv.norvator.ds.models.vod.VodType;
import app.norvator.tv.norvator.ds.providers.DP;
import app.norvator.tv.norvator.flavor_const.FlavorConstantsImp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Server answers read into the models by the data layer's own deserializers.
 */
@RunWith(RobolectricTestRunner.class)
public class DataParsingTest {

    /**
     * Instant, in epoch milliseconds, from which a locId's start minute is counted, as the program
     * test asserts.
     */
    private static final long LOCID_EPOCH = 1325376000000L;
    private DP dp;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The DPConfigModel takes plain Activity classes and fixed values; what the assertions
        // read back is the base URL set below.
        dp = new DP(app, new FlavorConstantsImp(), new StubStatsAgentHelper(),
                new DPConfigModel(Activity.class, 1, Activity.class, Activity.class, false,
                        new BrandingColorsDefaultsImp(), "idx", "dev"));
        // Relative icon and cover paths are expected to come out prefixed with exactly this
        // string.
        dp.webRequest().setBaseUrl("http://127.0.0.1:1/");
    }

    @Test
    public void epgChannelListTakesOffersFromItsBitArraysAndDropsHiddenChannels() {
        // channel 0 is playable with live and replay bits, channel 1 is hidden (flag 128),
        // channel 2 has a url and the community replay bit but no live offer
        String json = "[[{\"chanGen\":7,\"di\":\"http://di\"},["
                + "{\"id\":\"a\",\"number\":1,\"title\":\"One\",\"stationid\":65537,\"flags\":2048},"
                + "{\"id\":\"b\",\"number\":2,\"title\":\"Hidden\",\"flags\":128},"
                + "{\"id\":\"c\",\"number\":3,\"title\":\"Three\",\"url\":\"http://s\",\"flags\":0}]],"
                + "[1],\"en\",[[1],[1],[0],[0]],[[0],[5],[0],[0]]]";
        // The top-level array is read by position: a header with chanGen and di plus the channel
        // list, then a one-element array, the language, and two groups of four bit arrays from
        // which the channels' offers are taken.
        Gson gson = new GsonBuilder().registerTypeAdapter(Epg.class, new EpgDeserializer(dp)).create();

        Epg epg = gson.fromJson(json, Epg.class);

        assertEquals(7, epg.getChanGen());
        assertEquals("en", epg.getLang());
        List<Channel> channels = epg.getChannels();
        // Three channels go in and two come out, so index 1 below is channel c, not the hidden b.
        assertEquals(2, channels.size());
        assertTrue(channels.get(0).getCanUserPlayIt());
        assertTrue(channels.get(0).isReplayOnCommunityLevel());
        assertEquals(1, channels.get(0).getSubscribeReplay());
        // Channel c has a url and so a stream, yet its bits grant no live playback, while its
        // community replay bit is still set.
        assertTrue(channels.get(1).getHasStream());
        assertFalse(channels.get(1).getCanUserPlayIt());
        assertTrue(channels.get(1).isReplayOnCommunityLevel());
        assertTrue(channels.get(1).getIconUrl().startsWith("http://127.0.0.1:1/"));
    }

    @Test
    public void programWithoutTimesTakesThemFromItsLocIdAndItsCoverFromTheBaseUrl() {
        long startMinute = 1000;
        // Start minute in the high bits, duration in minutes in the low 12 bits: (1000 << 12) | 45
        // = 4096045.
        long epgId = (startMinute << 12) | 45;
        // The id fills the first 8 bytes of a 24-byte buffer, the rest stay zero, and the whole is
        // encoded URL-safe without padding or line breaks.
        String locId = Base64.encodeToString(ByteBuffer.allocate(24).putLong(epgId).array(),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        Gson gson = new GsonBuilder().registerTypeAdapter(Program.class, new ProgramDeserializer(dp)).create();

        Program program = gson.fromJson("{\"locId\":\"" + locId + "\",\"title\":\"News\",\"cover\":\"img/1.jpg\"}", Program.class);

        // 1000 minutes past the epoch is 60,000,000 ms later; the end adds 45 minutes, 2,700,000
        // ms.
        assertEquals(LOCID_EPOCH + startMinute * 60000, program.getStartTime());
        assertEquals(program.getStartTime() + 45 * 60000, program.getEndTime());
        // The relative cover path is joined to the base URL set in setUp.
        assertEquals("http://127.0.0.1:1/img/1.jpg", program.getCover());
    }

    @Test
    public void searchAnswerIsSortedByKindAndUnknownKindsAreSkipped() {
        // Each element pairs a kind code with an object; 99 matches no kind, and its empty object
        // must not break parsing.
        String json = "[[1,{\"id\":\"c\",\"title\":\"Chan\"}],[2,{\"id\":\"s1\",\"title\":\"Show\"}],"
                + "[4096,{\"id\":\"m1\",\"title\":\"Film\"}],[99,{}],[32768,{\"id\":\"k1\",\"title\":\"Catch\"}]]";
        Gson gson = new GsonBuilder().registerTypeAdapter(SearchResult.class,
                new SearchResultDeserializer(RuntimeEnvironment.getApplication(), dp)).create();

        SearchResult result = gson.fromJson(json, SearchResult.class);

        // Kind 1 fills channels, 2 series, 4096 films and 32768 catch-ups, one item each, as these
        // asserts show.
        assertEquals(1, result.getChannels().size());
        assertEquals(VodType.Series, result.getSeries().get(0).getType());
        assertEquals("m1", result.getVods().get(0).getId());
        assertEquals(VodType.Catchup, result.getCatchups().get(0).getType());
    }
}
