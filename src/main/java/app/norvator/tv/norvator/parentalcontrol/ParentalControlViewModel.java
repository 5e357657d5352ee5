/*
 * Holds the bindable state of the parental-control screen: whether protection is on, whether the
 * parental-guidance entry is available and whether a request is loading, plus the two click
 * actions the layout invokes. Parental guidance is derived rather than set, because it follows the
 * enabled flag, gated by a feature flag fixed at construction.
 */
package app.norvator.tv.norvator.parentalcontrol;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import app.norvator.tv.norvator.BR;

public class ParentalControlViewModel extends BaseObservable {
    private boolean isEnabled;
    private boolean isPGEnabled;
    private boolean isLoading;

    private boolean featureParentalGuidance;
    private Runnable onParentalPINChange;
    private Runnable onPGClick;

    ParentalControlViewModel(Runnable onParentalPINChange,
                             Runnable onPGClick,
                             boolean featureParentalGuidance) {
        this.onParentalPINChange = onParentalPINChange;
        this.onPGClick = onPGClick;
        this.featureParentalGuidance = featureParentalGuidance;
    }

    @Bindable
    public boolean isEnabled() {
        return isEnabled;
    }

    @Bindable
    public boolean isPGEnabled() {
        return isPGEnabled;
    }

    @Bindable
    public boolean isLoading() {
        return isLoading;
    }

    @Bindable
    public Runnable getOnParentalPINChange() {
        return onParentalPINChange;
    }

    @Bindable
    public Runnable getOnPGClick() {
        return onPGClick;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        notifyPropertyChanged(BR.enabled);

        // For example, with the feature flag false, turning protection on still leaves parental
        // guidance off.
        setPGEnabled(isEnabled && featureParentalGuidance);
    }

    private void setPGEnabled(boolean PGEnabled) {
        isPGEnabled = PGEnabled;
        notifyPropertyChanged(BR.pGEnabled);
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyPropertyChanged(BR.loading);
    }
}
