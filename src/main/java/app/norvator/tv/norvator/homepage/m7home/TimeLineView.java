/*
 * Shows a horizontally scrolling 24-hour scale and a "now" button that marks where the current
 * time lies, and publishes the time under the centre of the scale to subscribers. The current time
 * is kept as a pixel offset (currentPosition), and scroll offsets are converted back to epoch
 * timestamps with the same pixels-per-second factor. Scroll callbacks and a one-minute timer both
 * run calculateScrollPositions, which pushes a timestamp through the shared emitter and moves and
 * tilts the button. The timer runs only while the view is attached and visible, and it scrolls
 * back to now unless the user has touched the list since the last scrollToNow.
 */
package app.norvator.tv.norvator.homepage.m7home;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.CenterItemLayoutManager;
import app.norvator.tv.norvator.databinding.TimeLineViewBinding;

import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * Horizontal 24 hour time line with a button that scrolls back to the current time.
 */
public class TimeLineView extends FrameLayout {


    static final long DELTA_TIME = TimeUnit.MINUTES.toMillis(30);
    /**
     * 24 h / 30 min = 48 intervals, plus one so that both ends of the day get a label: 49 items.
     */
    static final int ITEM_COUNT = (int) (TimeUnit.DAYS.toMillis(1) / DELTA_TIME) + 1;

    /**
     * Used both as a pixel band next to the clamp limit and as the largest rotation in degrees of
     * the now button.
     */
    private static final int MAX_ANGLE = 90;
    private static final String TAG = "TimeLineView";
    /**
     * Pixels per second of the day; with an item width of 100 px the 4800 px range gives about
     * 0.0556 px/s.
     */
    private final float secWidthRepresentation;
    private final int itemWidth;
    private final Observable<Long> timeLineObservable;
    private TimeLineViewBinding binding;
    private int maxDistance;
    private int currentPosition;
    private Disposable timerSubscription;
    /**
     * Kept in a field so that the same instance can be removed in onDetachedFromWindow.
     */
    private ViewTreeObserver.OnScrollChangedListener listener = this::calculateScrollPositions;
    private Handler handler;
    private Emitter<? super Long> timeLineEmitter;
    /**
     * Set by any touch on the list and cleared only by scrollToNow; while set, the timer does not
     * scroll back to now.
     */
    private boolean manualScrolling;

    public TimeLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemWidth = (int) getResources().getDimension(R.dimen.time_line_item_width);
        // Because of publish().autoConnect() this block runs once, at the first subscription, and
        // stores the emitter that later emissions to every subscriber go through.
        Observable<Long> timeLineObs = Observable.create(emitter -> {
            timeLineEmitter = emitter;
            timeLineEmitter.onNext(getTimeLineTimeStamp());

        });
        // Later subscribers get the current timestamp right away; for the first subscriber the
        // emitter is still null and the create block emits instead.
        timeLineObservable = timeLineObs.publish().autoConnect().doOnSubscribe(disposable -> {
            if (timeLineEmitter != null) {
                timeLineEmitter.onNext(getTimeLineTimeStamp());
            }
        });

        handler = new Handler();
        binding = TimeLineViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setIsLandTablet(getResources().getBoolean(R.bool.is_land_tablet));
        // The 49 labels span 48 item widths, which is the pixel length of one day.
        int recycler24HRange = (ITEM_COUNT - 1) * itemWidth;
        secWidthRepresentation = (float) recycler24HRange / TimeUnit.DAYS.toSeconds(1);
        // Must run after secWidthRepresentation is set, since it uses it.
        calculateCurrentPosition();
        binding.recycler.setAdapter(new TimelineAdapter());
        binding.recycler.setOnTouchListener((v, event) -> {
            manualScrolling = true;
            // Returning false leaves the touch to the recycler, so scrolling still works.
            return false;
        });
        binding.nowBtn.setOnClickListener(view -> scrollToNow());

    }

    public Observable<Long> getTimeLineObservable() {
        return timeLineObservable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "subscribe timerSubscription");
        binding.recycler.getViewTreeObserver().addOnScrollChangedListener(listener);
        subscribeToTimer();
    }

    private void subscribeToTimer() {
        timerSubscription = Flowable.interval(1, TimeUnit.MINUTES)
                .onBackpressureDrop()
                .doOnError(Throwable::printStackTrace)
                .subscribe(aLong -> {
                    // Interval ticks arrive off the main thread, so view work is posted to the
                    // handler created on the UI thread.
                    handler.post(this::calculatePositions);
                    if(!manualScrolling) {
                        handler.post(this::scrollToNow);
                    }
                });
    }

    @MainThread
    private void calculatePositions() {
        calculateCurrentPosition();
        calculateScrollPositions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "unsubscribe timerSubscription");
        binding.recycler.getViewTreeObserver().removeOnScrollChangedListener(listener);
        timerSubscription.dispose();
        // The shared stream stays open so that subscribers keep receiving timestamps once the
        // view is attached again. Scroll callbacks stop because the listener was removed above.
    }

    private void calculateCurrentPosition() {
        // At 12:00 local time, 43200 s times 0.0556 gives 2400 px, the middle of a 4800 px range.
        currentPosition = (int) (secWidthRepresentation * (DateTime.now(DateTimeZone.getDefault()).getSecondOfDay()));
    }

    private void calculateScrollPositions() {
        // A zero maxDistance means setup has not run; it needs laid-out sizes, so it happens on
        // the first scroll callback rather than in the constructor.
        if (maxDistance == 0) {
            initMaxDistance();
            initCenterLayoutManager();
        }
        int scrollPos = binding.recycler.computeHorizontalScrollOffset();
        if (timeLineEmitter != null) {
            timeLineEmitter.onNext(getTimeLineTimeStamp(scrollPos));
        }
        // Distance from the scroll position to now, clamped so that the button stays within
        // maxDistance of its centre.
        int translation = currentPosition - scrollPos;
        if (translation < -maxDistance) {
            translation = -maxDistance;
        } else if (translation > maxDistance) {
            translation = maxDistance;
        }
        if (translation != binding.nowBtn.getTranslationX()) {
            binding.nowBtn.setTranslationX(translation);
            // Within MAX_ANGLE px of the limit the button tilts toward now: with maxDistance 500
            // and translation 450, dif is 50, then 40, giving a rotation of -40.
            int dif = maxDistance - Math.abs(translation);
            if (dif <= MAX_ANGLE) {
                dif = MAX_ANGLE - dif;
                binding.nowBtn.setRotation(translation > 0 ? -dif : dif);
            } else {
                binding.nowBtn.setRotation(0);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case View.VISIBLE:
                // Restarts only when no timer is running, so regaining visibility never creates a
                // second subscription.
                if (timerSubscription == null || timerSubscription.isDisposed()) {
                    calculatePositions();
                    subscribeToTimer();
                    scrollToNow();
                }
                break;
            case View.GONE:
            case View.INVISIBLE:
                if (timerSubscription != null && !timerSubscription.isDisposed()) {
                    timerSubscription.dispose();
                }
                break;
            default:
                break;
        }
    }

    private void initMaxDistance() {
        // How far the button may move on each side: the now line's x position minus half the
        // button's height.
        maxDistance = (int) binding.nowLine.getX() - binding.nowBtn.getHeight() / 2;
    }

    private void initCenterLayoutManager() {
        // Side padding of half the list width minus half an item lets the first and last labels
        // reach the centre.
        int padding = (binding.recycler.getWidth() / 2) - itemWidth / 2;
        CenterItemLayoutManager centerItemLayoutManager = new CenterItemLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, padding);
        binding.recycler.setLayoutManager(centerItemLayoutManager);
        // Places now at the centre: currentPosition 2450 with 100 px items gives item 24, shifted
        // left by 50 px.
        centerItemLayoutManager.scrollToPositionWithOffset(currentPosition / itemWidth, -(currentPosition % itemWidth));
    }

    private void scrollToNow() {
        manualScrolling = false;
        // Scrolls by the difference between now and the current offset, so the list settles with
        // now at the centre and the button back in the middle.
        binding.recycler.smoothScrollBy(currentPosition - binding.recycler.computeHorizontalScrollOffset(), 0);
        binding.nowBtn.setTranslationX(0);
        binding.nowBtn.setRotation(0);
    }

    private long getTimeLineTimeStamp() {
        return getTimeLineTimeStamp(binding.recycler.computeHorizontalScrollOffset());
    }

    /**
     * The float is truncated to whole seconds, then converted to milliseconds: 2400 px at 0.0556
     * px/s gives 43,200,000 ms.
     */
    private long getTimeLineTimeStamp(float scrollPos) {
        long time = (long) (scrollPos / secWidthRepresentation) * TimeUnit.SECONDS.toMillis(1);
        // Epoch millis of midnight UTC on the current local date.
        long startDay = LocalDate.now(DateTimeZone.getDefault()).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis();
        long timeStamp = startDay + time;
        int gmtOffset = DateTimeZone.getDefault().getOffset(timeStamp);
        // Adding the offset to midnight UTC gives local wall time as if it were UTC; subtracting
        // the zone offset turns it into a real instant, so 12:00 in UTC+2 becomes 10:00 UTC.
        return timeStamp - gmtOffset;
    }

}
