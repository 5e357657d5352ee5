package app.norvator.tv.norvator.homepage.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;

public class DiscoveryViewHolder extends RecyclerView.ViewHolder {

    private final FrameLayout container;

    public DiscoveryViewHolder(View v) {
        super(v);

        container = v.findViewById(R.id.discovery_container);
    }

    public void setView(View view) {
        // might there be a situation when we rather want to inflate view instead of removing it?
        container.removeAllViews();
        container.addView(view);
    }
}
