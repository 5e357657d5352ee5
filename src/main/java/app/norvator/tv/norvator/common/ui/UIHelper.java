/*
 * Collects static UI helpers for device-class flags from boolean resources, float and dimension
 * lookups, grid column counts, restarting animated drawables, and relative date and duration
 * formatting with Joda-Time. It also sizes a content frame and sets its root background.
 * getRecommendedWidth turns an aspect ratio and a height into the item width that getColumnCount
 * divides a container's measured width by.
 */
package app.norvator.tv.norvator.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.common.Utils;

import java.util.Date;

import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class UIHelper {
    /**
     * Lower bound on the column count, and the fallback when no usable recommended width is given.
     */
    private static final int DEFAULT_SPAN_COUNT = 2;
    public static final int DEFAULT_COLUMN_COUNT = 10;

    public static boolean isTablet(@NonNull Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isLandTablet(@NonNull Context context) {
        return context.getResources().getBoolean(R.bool.is_land_tablet);
    }

    public static float getFloatValue(@NonNull Context context, @DimenRes int floatResource) {
        TypedValue outValue = new TypedValue();
        // The true flag resolves resource references; the resource must hold a float value for
        // getFloat to return a meaningful number.
        context.getResources().getValue(floatResource, outValue, true);
        return outValue.getFloat();
    }

    public static int getRecommendedWidth(@NonNull Context context, @DimenRes int aspectRatioResource, @DimenRes int heightResource) {
        float aspectRatio = getFloatValue(context, aspectRatioResource);
        // The height is truncated to whole pixels before scaling, and the product is truncated
        // again: a height of 150.6px and a ratio of 0.67 give (int)(150 * 0.67) = 100.
        int recommendedHeight = (int) context.getResources().getDimension(heightResource);
        return (int) (recommendedHeight * aspectRatio);
    }

    public static int getColumnCount(@NonNull View container, int recommendedWidth) {
        // A container 1080px wide with a width of 200 gives 1080 / 200 = 5 columns; a 300px
        // container gives 1, which is raised to 2; a non-positive width, or an unmeasured
        // container reporting 0, yields 2.
        return recommendedWidth > 0 ? Math.max(DEFAULT_SPAN_COUNT, container.getMeasuredWidth() / recommendedWidth) : DEFAULT_SPAN_COUNT;
    }

    public static void playDrawable(Drawable drawable) {
        // Stopping before starting makes an animation that is already running start over;
        // drawables that are not Animatable are ignored.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
            ((Animatable) drawable).start();
        }
    }

    public static String getFormattedDateAndTimeHomeReplay(Context ctx, long dateUTCMillisLong) {
        // A LocalDate built from millis uses Joda's default time zone, so the day name follows the
        // device zone; the result is the day name, a comma, a line break, then the time.
        final LocalDate date = new LocalDate(dateUTCMillisLong);
        return getDateNameString(ctx, date) + ",\n" + Utils.SIMPLE_TIME_FORMAT.format(new Date(dateUTCMillisLong));
    }

    public static String getDateNameString(Context ctx, LocalDate date) {
        String dateStr;
        // This is the signed day difference from today: a date three days ahead gives 3, and
        // yesterday gives -1. Only 0, 1 and -1 get names; every other date goes to
        // Utils.getFormattedDate.
        final int age = Days.daysBetween(LocalDate.now(), date).getDays();
        switch (age) {
            case 0:
                dateStr = ctx.getString(R.string.today);
                break;
            case 1:
                dateStr = ctx.getString(R.string.tomorrow);
                break;
            case -1:
                dateStr = ctx.getString(R.string.yesterday);
                break;
            default:
                dateStr = Utils.getFormattedDate(date.toDate());
        }
        return dateStr;
    }

    public static String getFormattedDuration(Context context, long durationMinutes) {
        String h = context.getString(R.string.h);
        String min = context.getString(R.string.min);
        // With Joda's default zero handling, a zero field is dropped unless the period is empty.
        // So 90 minutes prints 1, the h suffix, 30 and the min suffix, while 60 minutes prints
        // only 1 and the h suffix.
        PeriodFormatter durationFormatter = new PeriodFormatterBuilder()
                .appendHours()
                .appendSuffix(h)
                .appendMinutes()
                .appendSuffix(min)
                .toFormatter();

        // Duration.toPeriod keeps only precise fields, so a day or more stays in hours: 1500
        // minutes prints 25 and the h suffix.
        return durationFormatter.print(Duration.standardMinutes(durationMinutes).toPeriod());
    }

    public static void prepareFrameForSnack(Context context, ViewGroup flContent, boolean hideToolbar) {
        // Sets the bottom margin of the frame when requested and the root background either way
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flContent.getLayoutParams();
        int margin = 0;
        if (hideToolbar) {
            // Bottom margin equals the action bar height
            TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            // The cast truncates the pixel size, and 0 is used if the theme defines no action bar
            // size.
            margin = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
        }
        layoutParams.setMargins(0, 0, 0, margin);
        flContent.setLayoutParams(layoutParams);
        View rootView = flContent.getRootView();
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.card_view_background));
    }
}
