/*
 * Names channel fields by distinct bit values; CS ORs all seven into 0xEF, leaving bit 0x10 unset.
 */
package app.norvator.tv.norvator.ds.models.channel;

public enum CSChannel {
    ID(0x01),
    NUMBER(0x02),
    STATION_ID(0x04),
    TITLE(0x08),
    GENRES(0x20),
    FLAGS(0x40),
    URL(0x80);

    public int flag;
    public static final int CS = ID.flag | NUMBER.flag | STATION_ID.flag | TITLE.flag|
            GENRES.flag | FLAGS.flag | URL.flag;

    CSChannel(int flag) {
        this.flag = flag;
    }
}
