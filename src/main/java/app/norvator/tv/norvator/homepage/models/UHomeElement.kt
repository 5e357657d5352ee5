/*
 * Turns a HomeElement's type string into the matching concrete element for one of two home
 * layouts, the M7 home or discovery, and returns null for any type that layout does not handle.
 * Matching is exact and case-sensitive, so "feed" or "replay" yields null. Callers pick the
 * factory by layout because the same type string can map to different classes.
 */
package app.norvator.tv.norvator.homepage.models

import app.norvator.tv.norvator.ds.models.HomeElement
import app.norvator.tv.norvator.homepage.discovery.elements.Ad
import app.norvator.tv.norvator.homepage.discovery.elements.ChanFaves
import app.norvator.tv.norvator.homepage.discovery.elements.ChanFeed
import app.norvator.tv.norvator.homepage.discovery.elements.DiscoveryElement
import app.norvator.tv.norvator.homepage.discovery.elements.Markers
import app.norvator.tv.norvator.homepage.discovery.elements.NPVR
import app.norvator.tv.norvator.homepage.discovery.elements.Rentals
import app.norvator.tv.norvator.homepage.discovery.elements.TopTV
import app.norvator.tv.norvator.homepage.m7home.elements.EPG
import app.norvator.tv.norvator.homepage.m7home.elements.Feed
import app.norvator.tv.norvator.homepage.m7home.elements.M7HomeElement
import app.norvator.tv.norvator.homepage.m7home.elements.Replay

object UHomeElement {
    fun createM7HomeElement(element: HomeElement): M7HomeElement?{
        // Only "Replay", "EPG" and "Feed" are recognized; discovery-only types such as "Markers"
        // return null here.
        return when (element.type) {
            "Replay" -> Replay(element)
            "EPG" -> EPG(element)
            "Feed" -> Feed(element)
            else -> null
        }
    }

    fun createDiscoveryElement(element: HomeElement): DiscoveryElement<*, *>? {
        // "Feed" produces the discovery Feed here but the m7home Feed in createM7HomeElement;
        // "EPG" and "Replay" return null here.
        return when (element.type) {
            "Markers"   -> Markers(element)
            "Rentals"   -> Rentals(element)
            "ChanFaves" -> ChanFaves(element)
            "Ad"        -> Ad(element)
            "Feed"      -> app.norvator.tv.norvator.homepage.discovery.elements.Feed(element)
            "NPVR"      -> NPVR(element)
            "TopTV"     -> TopTV(element)
            "ChanFeed"  -> ChanFeed(element)
            else        -> null
        }
    }
}
