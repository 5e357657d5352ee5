/*
 * Immutable title, text and drawable background resource, Serializable as a whole.
 */
package app.norvator.tv.norvator.ds.models

import android.support.annotation.DrawableRes

import java.io.Serializable

data class Introduction(val title: String, val text: String, @DrawableRes val background: Int) : Serializable
