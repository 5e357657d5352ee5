package app.norvator.tv.norvator.tvguide;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import app.norvator.tv.norvator.BR;

/**
 * Bindable state of one filter chip: its shown (translated) name and whether it is chosen.
 */
public class FilterViewModel extends BaseObservable {

    private String name;
    private boolean isChoosen;

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public boolean getIsChoosen() {
        return isChoosen;
    }

    public void setChoosen(boolean choosen) {
        isChoosen = choosen;
        notifyPropertyChanged(BR.isChoosen);
    }
}
