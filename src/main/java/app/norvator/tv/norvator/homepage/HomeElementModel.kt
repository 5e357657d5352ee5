/*
 * Open base class holding a mutable HomeElement as a home-page model.
 */
package app.norvator.tv.norvator.homepage

import app.norvator.tv.norvator.ds.models.HomeElement

open class HomeElementModel(var dataModel: HomeElement)
