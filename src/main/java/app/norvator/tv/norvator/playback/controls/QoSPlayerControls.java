/*
 * Hosts the QoS overlay layout inside a FrameLayout by inflating it through data binding in the
 * constructor. It exposes the binding so callers can set the values shown.
 */
package app.norvator.tv.norvator.playback.controls;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.PlayerQosBinding;

public class QoSPlayerControls extends FrameLayout {

    /**
     * Attached to this view and non-null once construction completes.
     */
    private PlayerQosBinding binding;

    public QoSPlayerControls(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        this.binding = DataBindingUtil
                .inflate(inflater, R.layout.player_qos, this, true);
    }

    public PlayerQosBinding getBinding() {
        return binding;
    }

}
