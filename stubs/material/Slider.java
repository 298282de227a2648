/*
 * Maps the slider onto a SeekBar: listeners hear only user-driven moves, with positions given as
 * the value divided by the maximum.
 */
package material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the material library's slider: a SeekBar that reports the user's moves through
 * OnPositionChangeListener.
 */
public class Slider extends SeekBar {

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider view, float oldPos, float newPos, int oldValue, int newValue);
    }

    private int lastValue;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(int max) {
        setMax(max);
    }

    public void setValue(float value, boolean animate) {
        setProgress(Math.round(value), animate);
        lastValue = getProgress();
    }

    public void setOnPositionChangeListener(final OnPositionChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int oldValue = lastValue;
                lastValue = progress;
                if (fromUser) {
                    listener.onPositionChanged(Slider.this, (float) oldValue / getMax(),
                            (float) progress / getMax(), oldValue, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
