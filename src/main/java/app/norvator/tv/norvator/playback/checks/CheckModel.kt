/*
 * Pairs a check's Completable condition with a mutable passed flag, initially false.
 */
package app.norvator.tv.norvator.playback.checks

import io.reactivex.Completable

data class CheckModel(val condition: Completable, var passed: Boolean = false)
