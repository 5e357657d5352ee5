/*
 * Programs view for catch-up content. It takes the owner id from its Bundle, adds it to the base
 * view's values and passes all of them to a CatchupsViewPresenter.
 */
package app.norvator.tv.norvator.catchups;

import android.content.Context;
import android.os.Bundle;

import app.norvator.tv.norvator.abstract_programs.AbstractProgramsView;
import app.norvator.tv.norvator.abstract_programs.AbstractProgramsViewPresenter;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class CatchupsView extends AbstractProgramsView {

    public static final String OWNER = "owner";
    private String mOwner;
    private MaybeEmitter<? super Boolean> onDetachSub;

    public CatchupsView(final Context context, final Bundle b) {
        super(context, b);
    }

    @Override
    protected void initDataFromBundle(Bundle b) {
        // owner id, or several ids as joined by UOwner.getIds
        mOwner = b.getString(OWNER);
    }

    @Override
    protected AbstractProgramsViewPresenter initPresenter() {
        // The Maybe succeeds with true when the view leaves the window. Its emitter is captured
        // only once something subscribes.
        return new CatchupsViewPresenter(dp, this, mChannelName, mOwner, mGenre, Maybe.create(e -> this.onDetachSub = e));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The emitter is null if nobody subscribed, so there is nothing to signal.
        if (onDetachSub != null) onDetachSub.onSuccess(true);
    }

}
