/*
 * Base activity that forwards each lifecycle callback, after the superclass version has run, to a
 * single LifecycleObservableActivityImp. It also exposes that helper's binding, state and destroy
 * streams. bindToActivity, registerOnState and getDestroyEvent all delegate unchanged to the same
 * helper field.
 */
package app.norvator.tv.norvator.ds.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public abstract class LifecycleObservableActivity extends AppCompatActivity {

    /**
     * Created by the field initializer when the activity is constructed, so it already exists when
     * onCreate forwards to it.
     */
    LifecycleObservableActivityImp lifecycleObservable = new LifecycleObservableActivityImp();

    public <T> Observable<T> bindToActivity(Observable<T> observable) {
        return lifecycleObservable.bindToActivity(observable);
    }

    public <T> Maybe<T> bindToActivity(Maybe<T> observable) {
        return lifecycleObservable.bindToActivity(observable);
    }

    public Observable<? extends Activity> registerOnState(@State int state) {
        return lifecycleObservable.registerOnState(state);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleObservable.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleObservable.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleObservable.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleObservable.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleObservable.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Forwarded only after super.onDestroy returns, so destroy subscribers such as
        // LifecycleManager's dialog dismissal run after the framework's own teardown.
        super.onDestroy();
        lifecycleObservable.onDestroy(this);
    }

    public Maybe<Boolean> getDestroyEvent() {
        return lifecycleObservable.getOnMaybeDestroy();
    }
}
