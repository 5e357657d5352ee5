/*
 * Long bit masks, one bit per VOD field, combined by OR into preset field sets for items and
 * series.
 */
package app.norvator.tv.norvator.ds.models.vod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CSVod {

    /**
     * ID occupies bit 0; the single-field bits are not listed in bit order, so check the shift
     * amounts before adding a new one.
     */
    long ID = 1L;
    long TITLE = 1L << 1;
    long POSTER = 1L << 3;
    long POSTER_SERIES = 1L << 2;
    long DURATION_OR_OWNER_ID_SERIES = 1L << 4;
    long CATEGORIES = 1L << 6;
    long CATEGORIES_SERIES = 1L << 5;
    long DESCRIPTION = 1L << 7;
    long RENTAL = 1L << 9;
    long MIN_AGE = 1L << 11;
    long ACTORS = 1L << 13;
    long DIRECTOR = 1L << 14;
    long FLAGS = 1L << 16;
    long YEAR = 1L << 10;
    long SERIES_COUNTRIES = 1L << 10;
    long MOST_RECENT_SERIES = 1L << 8;
    long SERIES_ID = 1L << 17;
    long SERIES_NAME = 1L << 18;
    long EPISODE = 1L << 21;
    long SEASON_ID = 1L << 19;
    long SEASON_NUMBER = 1L << 20;
    long SUBTITLES = 1L << 23;
    long CHANNEL_NAME = 1L << 22;
    long AIR_DATE = 1L << 24;
    long OFFERS = 1L << 26;
    long OWNER = 1L << 27;
    /**
     * The 1L literal keeps these shifts in long arithmetic; an int 1 << 32 would give 1, because
     * int shifts use only the low five bits of the distance.
     */
    long EXTERNAL_ID = 1L << 32;
    long LICENSE_START = 1L << 35;
    long LICENSE_END = 1L << 29;
    long AUDIO = 1L << 33;
    long DEALS = 1L << 31;
    long COUNTRIES = 1L << 36;
    long DETAIL_CS = ID | TITLE | DURATION_OR_OWNER_ID_SERIES | POSTER | CATEGORIES | MIN_AGE | FLAGS | SERIES_ID | SERIES_NAME | EPISODE | SEASON_ID | SEASON_NUMBER | AIR_DATE | OWNER | LICENSE_END | DEALS | LICENSE_START;
    long DETAIL_CS2 = DETAIL_CS | DESCRIPTION | CHANNEL_NAME | EXTERNAL_ID;
    /**
     * The series set uses the _SERIES bits for poster and categories, which differ from the item
     * bits (bit 2 against 3, bit 5 against 6).
     */
    long SERIES_CS = ID | TITLE | POSTER_SERIES | DURATION_OR_OWNER_ID_SERIES | CATEGORIES_SERIES | MOST_RECENT_SERIES | SERIES_COUNTRIES;
    long RECOMMEND_CS = ID | TITLE | POSTER | DURATION_OR_OWNER_ID_SERIES | CATEGORIES | DESCRIPTION | FLAGS | CHANNEL_NAME | AIR_DATE | OFFERS | OWNER | LICENSE_END | DEALS | LICENSE_START;
    long SERIES_EPISODE_SMALL = ID | TITLE | POSTER | DURATION_OR_OWNER_ID_SERIES | CATEGORIES | FLAGS | SERIES_ID | SERIES_NAME | SEASON_ID | SEASON_NUMBER | EPISODE | AIR_DATE | OWNER | DEALS | EXTERNAL_ID;
    /**
     * Union of the other detail sets plus extra fields; repeating a bit such as LICENSE_END is
     * harmless because OR is idempotent.
     */
    long DETAIL_CS_FULL = DETAIL_CS | RECOMMEND_CS | SERIES_EPISODE_SMALL | LICENSE_END | OFFERS | EXTERNAL_ID | LICENSE_START | AUDIO | COUNTRIES | RENTAL | YEAR | ACTORS | DIRECTOR | SUBTITLES;
    /**
     * Unlike the other presets, this one leaves out ID.
     */
    long DETAIL_SMALL = TITLE | POSTER | CATEGORIES | FLAGS | SERIES_ID | SEASON_ID | EPISODE | CHANNEL_NAME | OWNER;

}
