/*
 * Named category with item counts; any nonzero seriesCount makes it a series category.
 */
package app.norvator.tv.norvator.ds.models.category

class Category {
    var name: String = ""
    var videosCount = 0
    var seriesCount = 0
    var episodesCount = 0

    fun isSeriesCategory() : Boolean {
        return seriesCount != 0
    }

}
