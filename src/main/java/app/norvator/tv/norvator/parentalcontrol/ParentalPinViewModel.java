/*
 * Bindable state of the PIN screen: the entered text, the current State, error and progress flags,
 * the lockout flag with its countdown text, and the confirm and cancel actions the layout invokes.
 * Setting the PIN runs the confirm action as soon as four characters are present, unless the
 * lockout is showing.
 */
package app.norvator.tv.norvator.parentalcontrol;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.concurrent.TimeUnit;

import app.norvator.tv.norvator.BR;

public class ParentalPinViewModel extends BaseObservable {
    private String pin;
    private int state;
    private String errorMessage;
    private boolean errorMessageVisible;
    private boolean progressVisible;
    private boolean tooManyVisible;
    private String time;
	private Runnable confirm;
	private Runnable cancel;

	public ParentalPinViewModel(int state, Runnable confirm, Runnable cancel) {
		this.state = state;
		this.confirm = confirm;
		this.cancel = cancel;
	}

	@Bindable
    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
	    // Runs confirm before notifying, so the activity's handler sees the entry; its reset to ""
	    // comes back into this setter but stops at this check. pin must not be null, since
	    // length() is called on it.
	    if (pin.length() >= 4 && !tooManyVisible) {
		    confirm.run();
	    }
        notifyPropertyChanged(BR.pin);
    }

    @Bindable
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        notifyPropertyChanged(BR.state);
    }

    @Bindable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        notifyPropertyChanged(BR.errorMessage);
    }

    @Bindable
    public boolean isErrorMessageVisible() {
        return errorMessageVisible;
    }

    public void setErrorMessageVisible(boolean errorMessageVisible) {
        this.errorMessageVisible = errorMessageVisible;
        notifyPropertyChanged(BR.errorMessageVisible);
    }

    @Bindable
    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        notifyPropertyChanged(BR.progressVisible);
    }

    @Bindable
    public boolean isTooManyVisible() {
        return tooManyVisible;
    }

    public void setTooManyVisible(boolean tooManyVisible) {
        this.tooManyVisible = tooManyVisible;
        notifyPropertyChanged(BR.tooManyVisible);
    }

    @Bindable
    public String getTime() {
        return time;
    }

    public void setTime(int time) {
        // Reaching zero ends the lockout, so input is accepted again.
        if ( time == 0 ) {
            setTooManyVisible(false);
        }
        // Formats the value as minutes:seconds, so 75 gives "1:15" and 5 gives "0:05".
        int sec = time % 60;
        this.time = TimeUnit.SECONDS.toMinutes(time) + ":" + ( sec < 10 ? "0"+sec : sec );
        notifyPropertyChanged(BR.time);
    }

	@Bindable
	public Runnable getConfirm() {
		return confirm;
	}

	@Bindable
	public Runnable getCancel() {
		return cancel;
	}
}
