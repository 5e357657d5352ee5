/*
 * Spinner adapter that shows a list of LocalDate values, building each row from a data-binding
 * layout. A date within one day of today (yesterday, today or tomorrow) is shown as one label, and
 * any other date is split into a day part and a month part. The adapter keeps the Spinner it
 * serves, so drop-down rows can highlight the selected position and callers can read or change the
 * selection through the adapter.
 */
package app.norvator.tv.norvator.common.ui.tv;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.databinding.DatesChooserSpinnerItemBinding;

import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateChooserAdapter extends ArrayAdapter<LocalDate> {
    private final Spinner mDateChooser;

    public DateChooserAdapter(Context context, int resource, List<LocalDate> objects, Spinner dateChooser) {
        super(context, resource, objects);
        this.mDateChooser = dateChooser;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows are built with shouldChangeColor true, while the closed spinner view uses
        // false. A new row is inflated on every call and convertView is not reused.
        final View v = resolveDates(position, true);
        // Highlights only the row that matches the spinner's current selection and gives every
        // other row a transparent background.
        if (position == mDateChooser.getSelectedItemPosition()) {
            v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white15));
        } else {
            v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        return v;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return resolveDates(position, false);
    }

    public int getCurrentPosition() {
        return mDateChooser.getSelectedItemPosition();
    }

    public void setPosition(int position) {
        mDateChooser.setSelection(position);
    }

    private View resolveDates(int position, boolean shouldChangeColor) {
        DatesChooserSpinnerItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dates_chooser_spinner_item, null, false);
        binding.setShouldChangeColor(shouldChangeColor);
        LocalDate date = getItem(position);
        // This is the day offset from today: yesterday gives -1, today 0, tomorrow 1, and a date
        // five days ahead gives 5.
        int days = Days.daysBetween(LocalDate.now(), date).getDays();
        String text = UIHelper.getDateNameString(getContext(), date);

        prepareDialogText(binding, days, text);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    private void prepareDialogText(DatesChooserSpinnerItemBinding binding, int days, String text) {
        if (!isDateAdjacentOrToday(days)) {
            // Only reached for offsets outside -1..1. Everything before the first space becomes
            // the day, and the rest, with any further spaces, becomes the month. The text must
            // contain a space, or index 1 does not exist.
            String[] dateStrings = text.split(" ", 2); // Split string into two parts - day and month.
            String dayString = dateStrings[0];
            String monthString = dateStrings[1];

            binding.setDay(dayString);
            binding.setMonth(monthString);
        } else {
            // Adjacent dates are shown whole in the day slot, with an empty month.
            binding.setMonth("");
            binding.setDay(text);
        }
    }

    private boolean isDateAdjacentOrToday(int day) {
        return day == -1 || day == 1 || day == 0; // Yesterday, Tomorrow, Today respectively.
    }
}
