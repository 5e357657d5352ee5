/*
 * Builds the replay tab by inflating its layout into itself, registering the recycler view with
 * the base tab, and attaching a HomeReplayPresenter. The presenter gets a Maybe whose emitter is
 * kept in onDetachSub, so detaching from the window can complete it with true.
 */
package app.norvator.tv.norvator.homepage.m7home.replay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.tabsview.BaseTabView
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class HomeReplayView(internal val ctx: Context, b: Bundle) : BaseTabView(ctx, b) {

    init {
        val dp = ExApplication.getDataProvider()
        val view = LayoutInflater.from(ctx).inflate(R.layout.home_replay_layout, this, true)
        assignViews(view, R.id.recycler_view)
        HomeReplayPresenter(dp, this, Maybe.create<Boolean> { onDetachSub = it })
    }

    private var onDetachSub: MaybeEmitter<Boolean>? = null
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The safe call makes this a no-op when no emitter is stored.
        onDetachSub?.onSuccess(true)
    }
}
