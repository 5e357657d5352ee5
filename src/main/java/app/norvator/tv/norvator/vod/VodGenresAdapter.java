/*
 * Recycler adapter for a mixed side list of owners, genres, feeds, dates, recording filters and
 * divider headings. Each item pairs a value with its ItemViewType, and the type's ordinal serves
 * as the view type. onCreateViewHolder picks a layout from that ordinal. onBindViewHolder casts
 * the value to the class the type implies and turns it into text. Dividers get their own disabled
 * layout; the other types share one single-line text row.
 */
package app.norvator.tv.norvator.vod;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.BaseHolder;
import app.norvator.tv.norvator.base_for_views.BaseRecyclerAdapter;
import app.norvator.tv.norvator.base_for_views.OnItemClickListener;
import app.norvator.tv.norvator.base_for_views.TextViewHolder;
import app.norvator.tv.norvator.common.UGenres;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.recording.URecording;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

import java.util.List;

import org.joda.time.DateTime;

public class VodGenresAdapter extends BaseRecyclerAdapter<BaseHolder, Pair<Object, VodGenresAdapter.ItemViewType>> {

    /**
     * The ordinals serve as RecyclerView view types. Each constant also fixes the class its paired
     * value must have.
     */
    public enum ItemViewType {
        OWNER,
        GENRE,
        FEED,
        DIVIDER,
        DATE,
        RECORDINGS_FILTER,
    }

    /**
     * Set only when the context is a ToolbarActivity. Genre translation, recording-filter strings
     * and the divider color all read resources through it.
     */
    private ToolbarActivity mActivity;

    public VodGenresAdapter(Context context , OnItemClickListener<Pair<Object, ItemViewType>> onItemClickListener, List<Pair<Object, ItemViewType>> items ) {
        super(onItemClickListener, items );
        if (context instanceof ToolbarActivity) {
            mActivity = (ToolbarActivity) context;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a pair tagged FEED gives view type 2, its ordinal.
        return ( getItems().get(position).second).ordinal();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the ordinal back into a type; this holds only for values produced by
        // getItemViewType.
        ItemViewType type = ItemViewType.values()[viewType];

        TextViewHolder<TextView> textViewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (type) {
            case DATE:
            case OWNER:
            case GENRE:
            case FEED:
            case RECORDINGS_FILTER:
                View v = inflater.inflate(R.layout.single_line_text, parent, false);
                textViewHolder = new TextViewHolder<>(v,this);
                break;
            default:
                // DIVIDER is the only type that reaches this branch.
                View v2 = inflater.inflate(R.layout.vod_genres_divider_element, parent, false);
                textViewHolder = new TextViewHolder<>(v2,this);
                // Divider rows are disabled and unclickable so they act as section headings, and
                // they get their own text color.
                textViewHolder.getTextView().setClickable(false);
                textViewHolder.getTextView().setEnabled(false);
                textViewHolder.getTextView().setTextColor( ContextCompat.getColor(mActivity, R.color.my_account_group_divider_text_color) ) ;
                break;

        }
        return textViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        ItemViewType type = ItemViewType.values()[getItemViewType(position)];
        String text = null;
        Object o=null;

        // The value's class follows the type: Owner, a genre String, Feed, a string resource
        // Integer, DateTime, or a divider String.
        o = getItems().get(position).first ;
        switch (type) {
            case OWNER:
                text = ((Owner)o).getName();
                break;
            case GENRE:
                text = UGenres.translateGenre(mActivity, (String) o);
                break;
            case FEED:
                text = ((Feed)o).getName();
                break;
            case RECORDINGS_FILTER:
                // The Integer is a string resource id, resolved through the activity.
                text = mActivity.getString((Integer)o);
                break;
            case DATE:
                // Dates are printed with the shared formatter from URecording.
                text = URecording.dateTimeFormatter.print((DateTime)o);
                break;
            case DIVIDER:
                text = (String) o
;        }

            // When text stays null, the row keeps whatever it showed before, which matters for
            // recycled rows.
            if (holder instanceof TextViewHolder) {
            TextView textView  = ((TextViewHolder)holder).getTextView() ;
            if (null != textView ) {
                if (null != text) {
                    textView.setText(text);
                }
            }
        }
    }
}
