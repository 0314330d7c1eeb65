// Stand-in for top.defaults' ColorPickerPopup (top.defaults:colorpicker is not served): a dialog
// with a hue bar (and a brightness bar when enabled) that hands the chosen colour to the observer
// on OK.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup {
    private final Builder builder;
    private final float[] hsv = new float[3];

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    public void show(ColorPickerObserver observer) {
        Context context = builder.context;
        Color.colorToHSV(builder.initialColor, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View indicator = new View(context);
        TextView value = new TextView(context);
        Runnable update = () -> {
            int color = Color.HSVToColor(hsv);
            indicator.setBackgroundColor(color);
            value.setText(String.format("#%06X", color & 0xFFFFFF));
        };
        layout.addView(indicator, LinearLayout.LayoutParams.MATCH_PARENT, 80);
        indicator.setVisibility(builder.showIndicator ? View.VISIBLE : View.GONE);
        layout.addView(value);
        value.setVisibility(builder.showValue ? View.VISIBLE : View.GONE);
        // Only hue gets a bar, so saturation stays at the initial colour's value; the library's
        // popup uses a colour wheel that sets hue and saturation together.
        addBar(layout, 359, 0, 1, update);
        if (builder.enableBrightness) {
            addBar(layout, 100, 2, 100, update);
        }
        update.run();
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.okTitle, (dialog, which) -> observer.onColorPicked(Color.HSVToColor(hsv)))
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    // A bar for one HSV component, in steps of 1/scale.
    private void addBar(LinearLayout layout, int max, int component, int scale, Runnable update) {
        SeekBar bar = new SeekBar(layout.getContext());
        bar.setMax(max);
        bar.setProgress(Math.round(hsv[component] * scale));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hsv[component] = progress / (float) scale;
                update.run();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(bar);
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.RED;
        private boolean enableBrightness;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";
        private boolean showIndicator;
        private boolean showValue;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
