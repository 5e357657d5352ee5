/*
 * Supplies the fixed list of half-hour labels for TimeLineView, with no data set of its own. Each
 * position is turned into a time, formatted in UTC so that no zone shift changes the hour. Each
 * item gets the same fixed width that TimeLineView uses to convert pixels to time.
 */
package app.norvator.tv.norvator.homepage.m7home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.TimeLineItemBinding;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimeLineVH> {

    /**
     * A whole number of days, so in UTC it formats as 00:00.
     */
    private static final long START_TIME = TimeUnit.DAYS.toMillis(1);

    @Override
    public TimeLineVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeLineVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.time_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeLineVH holder, int position) {
        // Position 3 adds 90 minutes and shows 01:30; position 48 adds a full day and shows 00:00
        // again.
        long time = START_TIME + (position * TimeLineView.DELTA_TIME);
        LocalDateTime dateTime = new LocalDateTime(time, DateTimeZone.UTC);
        holder.onBind(dateTime.toString("HH:mm"));
    }

    @Override
    public int getItemCount() {
        return TimeLineView.ITEM_COUNT;
    }

    class TimeLineVH extends RecyclerView.ViewHolder {
        TimeLineItemBinding bin;

        TimeLineVH(View itemView) {
            super(itemView);
            bin = TimeLineItemBinding.bind(itemView);
            // The width comes from the same dimension as TimeLineView's itemWidth; a different
            // width would break the scroll-to-time conversion.
            bin.getRoot().setLayoutParams(new ViewGroup.LayoutParams((int) itemView.getContext().getResources().getDimension(R.dimen.time_line_item_width), (int) itemView.getContext().getResources().getDimension(R.dimen.time_line_item_height)));
        }

        void onBind(String time) {
            bin.timeTxt.setText(time);
        }
    }
}
