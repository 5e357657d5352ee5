/*
 * Abstracts the cast toggle view so callers can show or hide it, set or animate its icon, and
 * query its state.
 */
package app.norvator.tv.norvator.tvstick;

import android.view.View;

public interface MirrorViewHandler {
    void setVisible(boolean b);

    void setIcon(int icon_tv_stick);

    void setOnClickAction(View.OnClickListener listener);

    void animate();

    boolean isInPlayer();

    boolean isVisible();
}
