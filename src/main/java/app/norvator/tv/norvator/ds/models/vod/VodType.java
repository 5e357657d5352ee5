/*
 * Kinds of VOD content, told apart only by enum constant.
 */
package app.norvator.tv.norvator.ds.models.vod;

public enum VodType {
    VOD, Catchup, Series, SVod, TVod;
}
