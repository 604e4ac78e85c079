package app.mpay

import java.util.Calendar

class CardValidator {
    companion object {
        /**
         * Accepts only exactly 16 digits once whitespace is removed, and then requires the digit
         * sums below to total a multiple of 10.
         */
        fun isValidCardNumber(number: String): Boolean {
            // remove empty space that's ok for inserting card number
            val sanitize = number.replace("\\s".toRegex(), "")

            // start validating
            val basicRegexValidate = "^[0-9]{16}$".toRegex().matches(sanitize.trim())
            return if (basicRegexValidate) {
                // an all-zero card number is never valid
                if (sanitize.trim() == "0000000000000000") return false
                val digits = sanitize.trimIndent()

                // Luhn: digits at indexes 1, 3, ..., 15 (every second one from the right) are added
                // as they are.
                val oddSum = digits
                    .filterIndexed { index, _ -> index % 2 == 1 }
                    .sumOf { it - '0' }

                // Digits at indexes 0, 2, ..., 14 are doubled and their digits summed, e.g. 7
                // becomes 14, which counts as 1 + 4 = 5.
                val evenSum = digits
                    .filterIndexed { index, _ -> index % 2 == 0 }
                    .map { digitSum((it - '0') * 2) }
                    .sum()

                ((oddSum + evenSum) % 10) == 0
            } else {
                false
            }
        }

        /**
         * Sums decimal digits, e.g. 18 gives 9; 0 gives 0.
         */
        private fun digitSum(i: Int): Int {
            @Suppress("NAME_SHADOWING")
            var sum = 0
            var i = i
            while (i != 0) {
                sum += i % 10
                i /= 10
            }
            return sum
        }

        fun isValidExpiryDate(date: String): Boolean {
            val regexMatches =
                "^[0-9]{2}[/][0-9]{2}$".toRegex().matches(date)
            if (!regexMatches) return false

            val monthAsNumber =
                date.substring(0, 2).toInt()
            val yearAsNumber =
                date.substring(3, 5).toInt()

            val now = Calendar.getInstance()
            val currentYear = now[Calendar.YEAR]
            val currentMonth = now[Calendar.MONTH] + 1

            // The year and month are compared with the clock; the month has to be 1 to 12.
            return monthAsNumber in 1..12 && (currentYear - yearAsNumber < 2000 ||
                (currentYear - yearAsNumber == 2000 && monthAsNumber >= currentMonth))
        }

        fun isValidCvv(code: String): Boolean {
            // Three or four digits, nothing else.
            return "^[0-9]{3,4}$".toRegex().matches(code)
        }
    }
}
