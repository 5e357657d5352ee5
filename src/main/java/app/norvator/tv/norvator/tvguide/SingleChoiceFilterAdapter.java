/*
 * Shows a row of filters as chips, or as date cells for date filters, and keeps at most one of
 * them marked as chosen. The adapter reads and changes the chosen flag on the shared Filter
 * objects. A click goes through onFilterClick: it moves the flag, reports the changed positions to
 * the Client callback, and asks for a partial rebind with IS_CHOSEN_PAYLOAD. That partial rebind
 * reaches each holder's onChosenUpdate instead of a full onBind.
 */
package app.norvator.tv.norvator.tvguide;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.UGenres;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.databinding.FilterChipBinding;
import app.norvator.tv.norvator.databinding.FilterDateItemBinding;
import app.norvator.tv.norvator.ds.models.listeners.Client;

import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class SingleChoiceFilterAdapter extends RecyclerView.Adapter<SingleChoiceFilterAdapter.FilterVH> {

    /**
     * Payload passed to notifyItemChanged so that only the chosen state of a row is refreshed, not
     * its whole content.
     */
    public static final int IS_CHOSEN_PAYLOAD = 1;

    private static final int DATE_ITEM = 1;
    private static final int DEFAULT_ITEM = 0;

    private Client<Integer> onItemClick;
    private List<Filter> filters;
    /**
     * Index of the filter marked chosen, or -1 while none is; the constructor sets it and
     * onFilterClick updates it.
     */
    private int choosenPosition = -1;


    SingleChoiceFilterAdapter(List<Filter> filters, Client<Integer> onItemClick) {
        this.filters = filters;
        this.onItemClick = onItemClick;

        // If several filters arrive already chosen, the loop leaves the last of them as
        // choosenPosition.
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).isChoosen()) {
                choosenPosition = i;
            }
        }
    }

    @Override
    public FilterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        FilterVH holder;
        switch (viewType) {
            case DATE_ITEM:
                holder = new DateFilterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_date_item, parent, false));
                break;
            default:
                holder = new DefaultFilterVH((LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_chip, parent, false)));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // DATE filters get the date layout; every other filter type falls through to the chip
        // layout.
        switch (filters.get(position).getType()) {
            case DATE:
                type = DATE_ITEM;
                break;
            default:
                type = DEFAULT_ITEM;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(FilterVH holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(FilterVH holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is checked,
        // and any payload other than IS_CHOSEN_PAYLOAD leaves the row as it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer && payloads.get(0).equals(IS_CHOSEN_PAYLOAD)) {
                holder.onChosenUpdate(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Returns last chosen  position.
     * If none was chosen then returns last position.
     */
    int getChoosenPosition() {
        // With an empty list and nothing chosen this gives -1.
        return choosenPosition == -1 ? filters.size() - 1 : choosenPosition;
    }

    private void onFilterClick(int position, Filter filter) {
        // Clicking a filter that is already chosen does nothing, so a choice can only be replaced,
        // never cleared.
        if (!filter.isChoosen()) {
            filter.setChoosen(true);
            onItemClick.give(position);
            // The listener first gets the new position. It gets the old position too, but only
            // when the new filter is not a date, so date switches report a single change.
            if (choosenPosition != -1 && choosenPosition != position) {
                filters.get(choosenPosition).setChoosen(false);
                if (filter.getType() != Filter.FilterType.DATE) {
                    onItemClick.give(choosenPosition);
                }
            }
            notifyItemChanged(position, IS_CHOSEN_PAYLOAD);
            notifyItemChanged(choosenPosition, IS_CHOSEN_PAYLOAD);
            // Stored only after both rows are notified, so the second notify still targets the
            // previous choice.
            choosenPosition = position;
        }
    }

    private void resolveDate(FilterDateItemBinding binding, Filter filter) {
        LocalDate date = new LocalDate(filter.getDay());
        // Days from today to the filter day, for example 1 for tomorrow and -1 for yesterday; this
        // decides the layout below.
        int days = Days.daysBetween(LocalDate.now(), date).getDays();
        String text = UIHelper.getDateNameString(binding.getRoot().getContext(), date);

        prepareDateText(days, text, binding);
    }

    private void prepareDateText(int days, String text, FilterDateItemBinding binding) {
        // For other days the text is split at its first space: the first part goes to the day view
        // and the rest, spaces included, to the month view.
        if (!isDateAdjacentOrToday(days)) {
            String[] dateStrings = text.split(" ", 2);
            String dayString = dateStrings[0];
            String monthString = dateStrings[1];
            binding.day.setText(dayString);
            binding.month.setVisibility(View.VISIBLE);
            binding.month.setText(monthString);

        } else {
            // Yesterday, today and tomorrow show the whole text in the day view and hide the month
            // view.
            binding.month.setVisibility(View.GONE);
            binding.day.setText(text);
        }
    }

    private boolean isDateAdjacentOrToday(int day) {
        return day == -1 || day == 1 || day == 0;
    }

    abstract class FilterVH extends RecyclerView.ViewHolder {
        FilterVH(View itemView) {
            super(itemView);
        }

        abstract void onBind(int position);

        /**
         * Called for IS_CHOSEN_PAYLOAD rebinds; each subclass picks how much of the row to redraw.
         */
        abstract void onChosenUpdate(int position);
    }

    class DateFilterVH extends FilterVH {
        FilterDateItemBinding binding;

        DateFilterVH(View itemView) {
            super(itemView);
            binding = FilterDateItemBinding.bind(itemView);
        }

        @Override
        void onBind(int position) {
            Filter filter = filters.get(position);
            resolveDate(binding, filter);
            binding.setIsChoosen(filter.isChoosen());

            // The lambda keeps the position and filter from this bind, so a click reports the
            // index the row had when it was last bound.
            binding.setOnClick(() -> onFilterClick(position, filter));
        }

        @Override
        void onChosenUpdate(int position) {
            // Date cells are fully rebound, so the date text is worked out again along with the
            // chosen state.
            onBind(position);
        }
    }

    class DefaultFilterVH extends FilterVH {
        FilterChipBinding binding;

        DefaultFilterVH(View itemView) {
            super(itemView);
            binding = FilterChipBinding.bind(itemView);
            // Filter chips in this adapter never show the chip drawable.
            binding.setShowDrawable(false);
        }

        @Override
        void onBind(int position) {
            final Filter filter = filters.get(position);
            // The label shown is the filter name passed through the genre translation, not the raw
            // name.
            final String label = UGenres.translateGenre(binding.getRoot().getContext(), filter.getName());
            final FilterViewModel filterViewModel = new FilterViewModel();
            filterViewModel.setName(label);
            filterViewModel.setChoosen(filter.isChoosen());
            binding.setFilterVM(filterViewModel);
            binding.setOnClick(() -> onFilterClick(position, filter));
        }

        @Override
        void onChosenUpdate(int position) {
            // Only updates the view model from the last onBind, so onBind must have run on this
            // holder first.
            final boolean isChosen = filters.get(position).isChoosen();
            binding.getFilterVM().setChoosen(isChosen);
        }
    }
}
