/*
 * Entry point for publishing player statistic events, with a separate call for the event that
 * closes a batch.
 */
package app.norvator.tv.norvator.stats.manager;

import app.norvator.tv.norvator.stats.StatisticDictionary;

public interface StatisticsManager {

    void publishEvent(StatisticDictionary statisticDictionary);

    void publishEndEvent(StatisticDictionary statisticDictionary);

}
