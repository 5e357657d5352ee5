/*
 * Base presenter that holds a DPi and an end signal, which is given as a Single or a Maybe and
 * stored as a Maybe. Both bindToLifecycle overloads cut a stream off with takeUntil on that
 * signal.
 */
package app.norvator.tv.norvator.ds.lifecycle;

import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public abstract class LifecyclePresenter {

    public DPi dp;
    private Maybe<Boolean> onEnd;

    public LifecyclePresenter(DPi dp, Single<Boolean> onEnd) {
        this.dp = dp;
        this.onEnd = onEnd.toMaybe();
    }

    public LifecyclePresenter(DPi dp, Maybe<Boolean> onEnd) {
        this.dp = dp;
        this.onEnd = onEnd;
    }

    public <T> Maybe<T> bindToLifecycle(Maybe<T> observable) {
        return observable.takeUntil(onEnd);
    }

    public <T> Observable<T> bindToLifecycle(Observable<T> observable) {
        // Converted because Observable.takeUntil takes an ObservableSource, and a Maybe is not
        // one.
        Observable<Boolean> obs = onEnd.toObservable();
        return observable.takeUntil(obs);
    }

    public Maybe<Boolean> getOnEnd() {
        return onEnd;
    }
}
