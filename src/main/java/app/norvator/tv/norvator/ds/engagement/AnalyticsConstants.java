/*
 * Holds fixed tokens as public static final fields: string literals grouped under the headings
 * pages, player actions and context, a few device tokens with no heading, and one integer length.
 * The class has no methods and no mutable state, so its values can only be read. Each String field
 * is final and initialised with a literal, so Java treats it as a compile-time constant and
 * inlines its value into every class that reads it. A changed value therefore only takes effect in
 * classes that are recompiled. A field's name and its value do not always match, so when tracing a
 * token, search for both.
 */
package app.norvator.tv.norvator.ds.engagement;

/**
 * No constructor is declared, so Java supplies a public no-argument one; every member is static,
 * so no instance is needed to read them.
 */
public class AnalyticsConstants {

    /**
     * Content kind tokens are bare nouns with no _page suffix, unlike most of the page block
     * below.
     */
    public static final String MOVIE = "movie";
    public static final String SERIES = "series";
    public static final String PROGRAM = "program";

    // pages
    public static final String SPLASH_PAGE = "splash_page";
    /**
     * The run under the pages heading goes down to ROOT_DETECTION, yet not every value ends in
     * _page: action and error tokens such as logout, pin_set and player_error sit here too, so the
     * suffix tells pages apart, not the heading.
     */
    public static final String DASHBOARD_PAGE = "dashboard_page";
    public static final String M7HOME_PAGE = "m7home_page";
    /**
     * The values of TVOD_PAGE and SVOD_PAGE contain neither tvod nor svod, so a search for either
     * value will not surface these field names.
     */
    public static final String TVOD_PAGE = "moviego_page";
    public static final String SVOD_PAGE = "moviegounl_page";
    public static final String DETAIL_PAGE = "details_page";
    public static final String SEARCH_PAGE = "search_page";
    public static final String DISCOVERY_PAGE = "discovery_page";
    public static final String PLAYING_ON_STB_PAGE = "playing_on_stb_page";
    public static final String SELECT_STB_PAGE = "selectstb_page";
    public static final String ORANGE_TRUST_BADGE_PAGE = "orange_trust_badge_page";
    public static final String CAST_TO_STB_PAGE = "casttostb_page";
    public static final String SMS_LOGIN_CODE_PAGE = "smslogincode_page";
    public static final String FORCE_UPDATE_PAGE = "force_update_page";
    public static final String PLAYER_PAGE = "player_page";
    public static final String KOOLNET_PAGE = "koolnet_page";
    public static final String CATCHUP_PAGE = "catchup_page";
    public static final String OPENX_PAGE = "openx_page";
    public static final String VOYO_PAGE = "voyo_page";
    public static final String ANTENA_PAGE = "antena_page";
    public static final String FEED_VOD_PAGE = "feed_vod_page";
    public static final String PICK_MIX_PAGE = "pick_mix_page";
    public static final String PICK_MIX_OVERVIEW_PAGE = "pick_mix_overview_page";
    public static final String PICK_MIX_PIN_PAGE = "pick_mix_pin_page";
    public static final String SSO_LOGIN_PAGE = "ssologin_page";
    public static final String SMS_LOGIN_MSISDN_PAGE = "smsloginmsisdn_page";
    public static final String PVR_PAGE = "pvr_page";
    public static final String REPLAY_PAGE = "replay_page";
    public static final String LIVE_PAGE = "live_page";
    /**
     * SEARCH_SEARCHPAGE holds the bare word search, with no _page suffix despite its name.
     */
    public static final String SEARCH_SEARCHPAGE = "search";
    public static final String RECOMMENDATION_PAGE = "recommendation_page";
    public static final String REPLAY_GENRE_PAGE = "replay_genre_page";
    public static final String LIVE_GENRE_PAGE = "live_genre_page";
    public static final String CATCHUP_GENRE_PAGE = "catchup_genre_page";
    public static final String QR_CODE_PAGE = "qrcode_page";
    public static final String TVGUIDE_PAGE = "tvguide_page";
    public static final String TVGUIDE_GENRE_PAGE = "tvguide_genre_page";
    public static final String VIEW_ALL_PAGE = "viewall_page";
    public static final String SELF_CARE_PAGE = "selfcare_page";
    public static final String ABOUT_PAGE = "about_page";
    /**
     * From APP_INFO to ERROR_MESS the values name actions or fields, not pages, and carry no _page
     * suffix.
     */
    public static final String APP_INFO = "app_info";
    public static final String CAST_SEARCH = "cast_search";
    public static final String CAST_MENU = "cast_menu";
    public static final String CAST_CONNECT = "cast_connect";
    public static final String CAST_DISCONNECT = "cast_disconnect";
    public static final String GENRE_SEARCH = "genre_search";
    public static final String OPEN_SOURCE_LIBS = "opensource";
    public static final String LOGON_PAGE = "logon_page";
    public static final String DIGIT_LOGIN_PAGE = "digitlogin_page";
    public static final String SMS_AUTHENTICATE = "sms_authenticate";
    public static final String WEB_PAGE = "web_page";
    public static final String ERROR_TYPE = "error_type";
    public static final String ERROR_MESS = "error_mess";
    /**
     * The value is shortened to privacypol, so it differs from the field name.
     */
    public static final String PRIVACY_POLICY = "privacypol";
    public static final String TERMS = "terms";
    public static final String PG_DISABLE = "pg_disable";
    public static final String PG_ENABLE = "pg_enable";
    public static final String PG_SET_LEVEL = "pg_set_level";
    public static final String PVR_STORAGE_PAGE = "pvrstorage_page";
    /**
     * Word order flips here: SEARCH_PVRSTORAGEPAGE holds pvr_search, not a value built from
     * pvr_storage.
     */
    public static final String SEARCH_PVRSTORAGEPAGE = "pvr_search";
    public static final String PASS_LOGIN_PAGE = "passlogin_page";
    public static final String CONNECTED_DEVICES_PAGE = "connecteddevices_page";
    public static final String REMOVE_CONNECTED_DEVICE = "remove_connected_device";
    public static final String VOD_FILTER_PAGE = "vod_filter_page";
    public static final String INTRODUCTION_PAGE = "introduction_page";
    /**
     * FREE_VOD_PAGE holds the abbreviation fvod_page, and RECORDING_FILTER_PAGE below holds
     * npvr_filter_page, so neither value repeats its field name.
     */
    public static final String FREE_VOD_PAGE = "fvod_page";
    public static final String RECORDING_FILTER_PAGE = "npvr_filter_page";
    public static final String PARENTAL_CONTROL_PAGE = "parentalcontrol_page";
    public static final String PARENTAL_GUIDANCE_PAGE = "parentalguidance_page";
    public static final String PARENTAL_PIN_PAGE = "parentalpin_page";
    public static final String DEVELOPER_INFORMATION_PAGE = "developerinformation_page";
    public static final String SCANNER_INFORMATION_PAGE = "scanner_information_page";
    public static final String MORE_INFORMATION_PAGE = "more_information_page";
    public static final String PLAYER_ERROR = "player_error";
    /**
     * Several SMS_ fields drop the sms prefix from their value, for example SMS_RESEND_CODE holds
     * resend_code, while SMS_CODE_ERROR keeps it as sms_code_error.
     */
    public static final String SMS_RESEND_CODE = "resend_code";
    public static final String SMS_CHANGE_PHONE_NUMBER = "change_phone_number";
    public static final String SMS_CODE_ENTERED_AUTOMATICALLY = "code_entered_automatically";
    public static final String SMS_CODE_ERROR = "sms_code_error";
    public static final String SMS_MSISDN_ERROR = "sms_msisdn_error";
    public static final String SMS_LOGIN_WITH_USERNAME = "login_with_username";
    public static final String SMS_PERMISSION_GRANTED = "sms_permission_granted";
    public static final String SMS_PERMISSION_DECLINED = "sms_permission_declined";
    public static final String SMS_PERMISSION_INFO = "sms_permission_info";
    public static final String SMS_PERMISSION_INFO_YES = "sms_permission_info_yes";
    public static final String SMS_PERMISSION_INFO_NO = "sms_permission_info_no";
    public static final String SMS_SEND_AUTHENTICATION_CODE = "send_authentication_code";
    /**
     * This value equals IS_ concatenated with by_phone_number, the same form that the IS_ prefix
     * below produces.
     */
    public static final String SMS_IS_BY_PHONE_NUMBER = "is_by_phone_number";
    public static final String RATING_POPUP_LATER = "rating_popup_later";
    public static final String RATING_POPUP_YES = "rating_popup_yes";
    public static final String RATING_POPUP_NEVER = "rating_popup_never";
    public static final String RESUME = "resume";
    public static final String FAVOURITE = "favourite";
    public static final String REMINDER = "reminder";
    public static final String ALL_SELECTED_TO_REMOVE = "all_selected_to_remove";
    public static final String PIN_SET = "pin_set";
    public static final String PIN_GET = "pin_get";
    public static final String PIN_ENABLE = "pin_enable";
    public static final String PIN_DISABLE = "pin_disable";
    public static final String RENT = "rent";
    public static final String RATE = "rate";
    public static final String SHARE = "share";
    /**
     * ACCESS_, PIN_ and IS_ end in an underscore and are not complete tokens; concatenating one
     * with another value keeps the parts separated, for example IS_ + FAVOURITE gives
     * is_favourite, and PIN_ + "set" gives pin_set, the same text as PIN_SET.
     */
    public static final String ACCESS_ = "access_";
    public static final String PIN_ = "pin_";
    public static final String IS_ = "is_";
    public static final String LOGIN_PROMPT = "login_prompt";
    public static final String SUBSCRIPTION = "subscription";
    public static final String SUBSCRIPTION_PROMPT = "subscription_prompt";
    public static final String STOP = "stop";
    /**
     * RECORDING holds the plural recordings, unlike its singular name.
     */
    public static final String RECORDING = "recordings";
    public static final String PLAY = "play";
    public static final String BLOCKED_ON_CELLULAR = "blockedoncellular";
    public static final String SUBSCRIPTION_CLOSE = "subscription_close";
    public static final String LOGGED_IN = "logged_in";
    public static final String OPEN_EDIT_MODE = "open_edit_mode";
    public static final String DELETE_ALL_SELECTED = "delete_all_selected";
    public static final String DONE = "done";
    public static final String SHOW_TIPS = "show_tips";
    public static final String SKIP = "skip";
    public static final String SELECT_INTRODUCTION_PAGE = "select_introduction_page";
    public static final String LOGOUT = "logout";
    public static final String DELETE_STOPMARKER = "delete_stopmarker";
    public static final String SELECT_TAB = "select_tab";
    public static final String SELECT_DATE = "select_date";
    /**
     * USER_COMMUNITY adds a _name suffix to its value, and USER_ID below joins userid with no
     * underscore.
     */
    public static final String USER_COMMUNITY = "user_community_name";
    public static final String USER_ID = "userid";
    public static final String FIELD_SEARCH_PAGE = "field_search_page";
    public static final String TRY_TO_CONNECT = "try_to_connect";
    public static final String NO_CONNECTION_PAGE = "noconnection_page";
    public static final String NPVR_SERIES_PAGE = "npvr_series_page";
    public static final String MOBILE_DATA_USAGE_PAGE = "mobile_data_usage_page";
    public static final String ROOT_DETECTION = "root_detection";

    // player actions
    public static final String PAUSE = "pause";
    /**
     * Player action tokens are single words or short pairs; ZAP and SWIPE_ZAP are distinct values,
     * swipe_zap being zap with a swipe_ prefix.
     */
    public static final String VOLUME = "volume";
    public static final String QUALITY = "quality";
    public static final String MORE = "more";
    public static final String BACK = "back";
    public static final String SUBTITLES = "subtitles";
    public static final String ZAP = "zap";
    public static final String SWIPE_ZAP = "swipe_zap";
    public static final String CASTING = "casting";
    public static final String CHANNEL = "channel";
    public static final String ACTION = "action";

    //context
    public static final String CONTENT_TYPE = "content_type";
    /**
     * Context tokens are nouns such as content_id, date or search_query; CATCHUP below differs
     * from CATCHUP_PAGE only by the missing _page suffix.
     */
    public static final String STATE = "state";
    public static final String CONTENT_ID = "content_id";
    public static final String DATE = "date";
    public static final String FILTER = "filter";
    public static final String GENRE = "genre";
    public static final String OWNER = "owner";
    public static final String TAB = "tab";
    public static final String SEARCH_QUERY = "search_query";
    public static final String CLICK_BANNER = "click_banner";
    public static final String CATCHUP = "catchup";

    /**
     * DEVICE_BRAND, DEVICE_BOARD and SHOULD_SEND_STATS sit after the context block with no heading
     * of their own.
     */
    public static final String DEVICE_BRAND = "device_brand";
    public static final String DEVICE_BOARD = "device_board";
    /**
     * The only camelCase value, shouldSendStats; String.equals is case-sensitive, so any code
     * matching this text must keep that exact casing.
     */
    public static final String SHOULD_SEND_STATS = "shouldSendStats";

    /**
     * The one int constant, a length of 64; nothing in this class applies it to any value.
     */
    public static final int MAX_ERROR_NAME_LEN = 64;
}
