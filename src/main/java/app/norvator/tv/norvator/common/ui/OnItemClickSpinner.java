package app.norvator.tv.norvator.common.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Spinner that reports the items the user picks as clicks. It also serves as the selection
 * listener of another spinner: with getOnTouchListener installed there, only selections that
 * follow a touch are reported, not the one a spinner makes by itself when it is laid out or
 * filled.
 */
public class OnItemClickSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

    private AdapterView.OnItemClickListener onItemClickListener;
    private boolean touched = false;

    private final View.OnTouchListener onTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touched = true;
        }
        // Not consumed, so the spinner still opens.
        return false;
    };

    public OnItemClickSpinner(Context context) {
        super(context);
        setOnItemSelectedListener(this);
        setOnTouchListener(onTouchListener);
    }

    /**
     * Spinner itself refuses item click listeners; this one keeps it and reports picks to it.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public View.OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    /**
     * Picking the item that is already selected fires no selection event, so it is reported here.
     */
    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && touched) {
            onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (touched) {
            touched = false;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
