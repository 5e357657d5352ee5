/*
 * Bit masks for an owner's flags value, kept only in source. UOwner tests each one with bitwise
 * AND; the values skip 0x01, 0x400 and 0x2000.
 */
package app.norvator.tv.norvator.ds.models.owner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlagsOwner {
    int CATCHUP = 0x02;
    int ADULT = 0x04;
    int SPORT = 0x08;
    int HAS_SERIES = 0x10;
    int HAS_GROUP = 0x20;
    int DISALLOW_MIRROR = 0x40;
    int HAS_MOVIES = 0x80;
    int TVOD = 0x100;
    int DISALLOW_TVE = 0x200;
    int PLAY_ON_UNTRUSTED_DEVICES = 0x800;
    int EXTERNAL = 0x1000;
    int DISALLOW_FF = 0x4000;
}
