/*
 * Draws a row of bars, one per available bitrate, with heights rising linearly from START_HEIGHT
 * to MAX_HEIGHT. Bars up to the current bitrate index use the lit drawable. Every setSignalLevel
 * call rebuilds the bars from scratch.
 */
package app.norvator.tv.norvator.playback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.SignalIndicatorBarBinding;
import app.norvator.tv.norvator.databinding.SignalIndicatorBinding;

public class SignalIndicator extends FrameLayout {

    private static final float START_HEIGHT = 10;
    private static final float MAX_HEIGHT = 50;
    private SignalIndicatorBinding binding;

    public SignalIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated, so the preview shows an empty frame.
        if (isInEditMode()) {
            return;
        }
        binding = SignalIndicatorBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setSignalLevel(int currentBitrateIndex, int bitratesCount) {
        // With zero or one bitrate the indicator is hidden. This branch also keeps the divisor
        // below from ever being zero.
        if (bitratesCount < 2) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Old bars are dropped first so that repeated calls do not stack new bars onto old
            // ones.
            binding.signalContainer.removeAllViews();
            // Height step between bars. With 5 bitrates, div is 40/4 = 10, giving heights 10, 20,
            // 30, 40, 50. With 4 bitrates, div is 13.33 and the int cast gives 10, 23, 36, 50.
            final float div = (MAX_HEIGHT - START_HEIGHT) / (bitratesCount - 1);
            for (int i = 0; i < bitratesCount; i++) {
                final SignalIndicatorBarBinding barBinding = SignalIndicatorBarBinding.inflate(LayoutInflater.from(getContext()), binding.signalContainer, true);
                barBinding.bar.getLayoutParams().height = (int) (START_HEIGHT + i * div);
                // With index 2 of 5, bars 0 to 2 are lit. A negative index lights none, and an
                // index at or past the count lights all.
                if (i <= currentBitrateIndex) {
                    barBinding.bar.setImageResource(R.drawable.signal_bar_on);
                } else {
                    barBinding.bar.setImageResource(R.drawable.signal_bar_off);
                }
            }
        }
    }
}
