/*
 * Bit masks for a channel's flags integer, each tested with bitwise AND. Source retention keeps
 * the annotation out of compiled classes. The three DISALLOW_*_FF masks sit above
 * PLAY_ON_UNTRUSTED_DEVICES at 0x20000.
 */
package app.norvator.tv.norvator.ds.models.channel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlagsChannel {
    int IS_EXTERNAL = 0x08;
    int IS_RECORDABLE = 0x02;
    int IS_RADIO = 0x10;
    int NO_ALLOW_WIFI = 0x20;
    int NO_ALLOW_3G = 0x40;
    int IS_WEB_CAM = 0x80;
    int IS_PIN_PROTECTED = 0x100;
    int IS_RESTABLE = 0x200;
    int IS_HD = 0x400;
    int IS_REPLAY = 0x800;
    int IS_NOT_SCHEDULED = 0x1000;
    int HAS_BLACKLIST = 0x2000;
    int IS_DISALLOW_MIRROR = 0x4000;
    int DISALLOW_RECORD_FF = 0x80000;
    int DISALLOW_REPLAY_FF = 0x100000;
    int DISALLOW_RESTART_FF = 0x200000;
    int PLAY_ON_UNTRUSTED_DEVICES = 0x20000;
}
