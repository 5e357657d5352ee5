/*
 * Requires each implementer to supply getStatsName, returning a String name.
 */
package app.norvator.tv.norvator.ds.engagement;

public interface StatsActivity {

    public String getStatsName();
}
