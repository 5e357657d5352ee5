package android.databinding.generated.callback;

/**
 * The drawer's CheckedTextView check-change listener, forwarding the view and its new state to
 * the binding, tagged with the id it was made for.
 */
public final class OnCheckedChangeListener implements app.norvator.tv.norvator.drawer.CheckedTextView.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.view.View callbackArg_0, boolean callbackArg_1) {
        mListener._internalCallbackOnCheckedChanged(mSourceId , callbackArg_0, callbackArg_1);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1);
    }
}
