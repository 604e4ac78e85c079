/*
 * Formats a byte count as a readable size in powers of 1024, and substitutes the current time for
 * a missing timestamp.
 */
package com.selrira.ui.utils.extensions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.Date;

public final class FormatKt {

    @NonNull
    public static final String formatFileSize(@Nullable Long fileSize) {
        if (fileSize != null && fileSize > 0L) {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // The unit index is the integer part of log base 1024. For 1536 it is 1, so the result
            // is "1.5 KB".
            int currentBlockPosition = (int) (Math.log10((double) fileSize) / Math.log10(1024));
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");

            return decimalFormat.format((double) fileSize / Math.pow(1024, currentBlockPosition)) + ' ' + units[currentBlockPosition];
        }
        // A null, zero or negative size yields a plain "0" with no unit.
        return "0";
    }

    public static final long currentTimeOrDefault(@Nullable Long time) {
        return time != null ? time : (new Date()).getTime();
    }
}
