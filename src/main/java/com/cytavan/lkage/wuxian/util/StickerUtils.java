package com.cytavan.lkage.wuxian.util;

import com.cytavan.lkage.wuxian.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StickerUtils {

    /**
     * The sticker drawables, in the order the sticker panels show them.
     */
    public static List<Integer> loadStickers() {
        // Returns a fresh mutable list on each call, so a caller can change it without affecting
        // other callers.
        return new ArrayList<>(Arrays.asList(R.drawable.sticker_1, R.drawable.sticker_2,
                R.drawable.sticker_3, R.drawable.sticker_4));
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 65000 gives "01:05".
     */
    public static String formatTime(long millis) {
        // Integer division drops leftover milliseconds, and minutes are not capped, e.g. 3725000
        // gives "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
