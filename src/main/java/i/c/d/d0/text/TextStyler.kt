/*
 * Turns a string with inline backslash markers into a SpannableString. The markers set text size,
 * foreground or background colour, bold, italic and vertical spacing. applyMarkup works in passes:
 * it substitutes newline markers, turns spacing markers into line breaks, and collects and deletes
 * the style markers. It then shifts their positions into the final text and lays spans in position
 * order. Numbered markers carry one hex digit that indexes a sixteen-entry table below.
 */
package i.c.d.d0.text

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import java.util.ArrayList
import java.util.TreeMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class TextStyler {
    companion object {
        /**
         * Sizes in dip, indexed by the digit of an \s marker; entry 3 (15) is also the default
         * size for the whole text.
         */
        private val textSizes = intArrayOf(18, 17, 16, 15, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12)
        /**
         * Dip size given to the two line breaks that a \v marker becomes, indexed by its digit.
         */
        private val spacingSizes = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30)

        private val foregroundColors = arrayOf(
            0xFF000000, 0xFF420000, 0xFF600000, 0xFF790000,
            0xFF8B0000, 0xFF27529C, 0xFF384C80, 0xFF263357,
            0xFF132F32, 0xFF336179, 0xFF466075, 0xFF1C2640,
            0xFF878B8F, 0xFF696F75, 0xFF3B3F42, 0xFFFFFFFF
        )

        private val backgroundColors = arrayOf(
            0xFFFFFFFF, 0xFF83A4D9, 0xFF77BDD9, 0xFF04BFBF,
            0xFFCEECF2, 0xFFEFEFEF, 0xFFDEDEDE, 0xFFCCCCCC,
            0xFFBDCCCC, 0xFFA9CF54, 0xFF95CA6A, 0xFFF4F044,
            0xFFF7D767, 0xFFE6BD4D, 0xFFE99F53, 0xFF000000
        )
    }

    fun applyMarkup(displayText: String): SpannableString {
        // Only uppercase hex digits match, so a marker such as \ca; stays in the text as written.
        val stylePattern: Pattern =
            Pattern.compile("\\\\{1}[cCs]{1}[0123456789ABCDEF]{1};{1}|\\\\{1}[b,i]{1};{1}")
        val verticalPattern: Pattern =
            Pattern.compile("\\\\{1}[v]{1}[0123456789ABCDEF]{1};{1}")
        // Kept sorted by position so the shift pass can subtract the lengths of earlier deleted
        // markers in order.
        val stylePositionToStyle: MutableMap<Int, String> = TreeMap()

        var tmp = displayText
        if (displayText.contains("\\n;")) {
            tmp = tmp.replace("\\n;", "\n")
        }
        if (tmp.contains("\\;")) {
            tmp = tmp.replace("\\;", "")
        }

        // handle vertical spacing
        var m: Matcher = verticalPattern.matcher(tmp)
        var globalIndexDiff = 0
        while (m.find()) {
            // pin point position of vertical spacer
            val diffOrigPosToNewPos = m.start() - globalIndexDiff
            stylePositionToStyle[diffOrigPosToNewPos] = tmp.substring(m.start(), m.end())
            globalIndexDiff += 2 // max two line breaks
        }
        tmp = m.replaceAll("\n\n")

        // The style pass runs on text whose vertical markers are already replaced, so both sets of
        // keys share one coordinate space.
        m = stylePattern.matcher(tmp)
        while (m.find()) {
            val stylePos = m.start()
            val style = tmp.substring(m.start(), m.end())
            stylePositionToStyle[stylePos] = style
        }
        tmp = m.replaceAll("")

        globalIndexDiff = 0
        val stylePositions: MutableList<Int> = ArrayList()
        val styleList: MutableList<String> = ArrayList()
        // Each key drops by the total length of the style markers before it, since those are
        // deleted; \v entries are not counted because their line breaks stay. For example,
        // "a\b;bc\b;d" gives keys 1 and 6, which become positions 1 and 3 in "abcd", so bold
        // covers "bc".
        for ((originalStylePosition, style) in stylePositionToStyle) {
            stylePositions.add(originalStylePosition - globalIndexDiff)
            styleList.add(style)
            if (!style.startsWith("\\v")) {
                globalIndexDiff += style.length
            }
        }

        val coloredDisplayText = SpannableString(tmp)
        // default text size
        coloredDisplayText.setSpan(AbsoluteSizeSpan(textSizes[3], true), 0, tmp.length, 0)

        // loop over all style positions
        for (i in stylePositions.indices) {
            val currentStyle = styleList[i]
            var end = 0
            // Bold and italic markers toggle. A span runs to the next bold or italic marker, or to
            // the end of the text. A following marker of the same kind is set to CLOSED so it
            // opens nothing, while a marker of the other kind ends this span and still opens its
            // own.
            if (currentStyle == "\\i;") {
                end = coloredDisplayText.length
                if (i + 1 < styleList.size) {
                    for (j in i + 1 until styleList.size) {
                        if ((styleList[j] == "\\b;") || (styleList[j] == "\\i;")) {
                            end = stylePositions[j]
                            if (styleList[j] == "\\i;") {
                                styleList[j] = "CLOSED"
                            }
                            break
                        }
                    }
                }
                coloredDisplayText.setSpan(StyleSpan(Typeface.ITALIC), stylePositions[i], end, 0)
            } else if (currentStyle == "\\b;") {
                end = coloredDisplayText.length
                if (i + 1 < styleList.size) {
                    for (j in i + 1 until styleList.size) {
                        if ((styleList[j] == "\\b;") || (styleList[j] == "\\i;")) {
                            end = stylePositions[j]
                            if (styleList[j] == "\\b;") {
                                styleList[j] = "CLOSED"
                            }
                            break
                        }
                    }
                }
                coloredDisplayText.setSpan(StyleSpan(Typeface.BOLD), stylePositions[i], end, 0)
            } else {
                when {
                    // Size and colour spans run from the marker to the end of the text, and the
                    // hex digit decodes to an index from 0 to 15.
                    currentStyle.startsWith("\\s") -> {
                        val tableIndex = Integer.decode("0x" + currentStyle[2])
                        coloredDisplayText.setSpan(
                            AbsoluteSizeSpan(
                                textSizes[tableIndex],
                                true
                            ), stylePositions[i], tmp.length, 0
                        )
                    }
                    currentStyle.startsWith("\\c") -> {
                        val tableIndex = Integer.decode("0x" + currentStyle[2])
                        coloredDisplayText.setSpan(
                            ForegroundColorSpan(foregroundColors[tableIndex].toInt()),
                            stylePositions[i], tmp.length, 0
                        )
                    }
                    currentStyle.startsWith("\\C") -> {
                        val tableIndex = Integer.decode("0x" + currentStyle[2])
                        coloredDisplayText.setSpan(
                            BackgroundColorSpan(backgroundColors[tableIndex].toInt()),
                            stylePositions[i], tmp.length, 0
                        )
                    }
                    currentStyle.startsWith("\\v") -> {
                        val spacingStart = stylePositions[i]
                        val tableIndex = Integer.decode("0x" + currentStyle[2])
                        // The span covers just the two line breaks the marker became, so only that
                        // gap takes the spacing size. Entries set to CLOSED match no branch and
                        // add nothing.
                        coloredDisplayText.setSpan(
                            AbsoluteSizeSpan(
                                spacingSizes[tableIndex],
                                true
                            ), spacingStart, spacingStart + 2, 0
                        )
                    }
                }
            }
        }
        return coloredDisplayText
    }
}
