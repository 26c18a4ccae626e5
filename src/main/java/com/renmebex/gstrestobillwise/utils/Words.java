package com.renmebex.gstrestobillwise.utils;

public class Words
{
    private static final String[] units = {"", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen",
            "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] tens = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"};

    /**
     * Spells a whole number in English words with Indian grouping (thousand, lakh, crore), e.g.
     * 1235 gives "one thousand two hundred thirty-five" and 150000 gives "one lakh fifty
     * thousand". 0 gives "zero", and a negative number is prefixed with "minus".
     */
    public static String convertNumberToWords(int number)
    {
        if (number == 0) {
            return "zero";
        }
        long n = number;
        String prefix = "";
        if (n < 0) {
            prefix = "minus ";
            n = -n;
        }

        StringBuilder words = new StringBuilder();
        long crore = n / 10000000;
        n = n % 10000000;
        if (crore > 0) {
            // Amounts of a hundred crore and more spell the crore count in the same way.
            words.append(convertNumberToWords((int) crore)).append(" crore ");
        }
        int lakh = (int) (n / 100000);
        n = n % 100000;
        if (lakh > 0) {
            words.append(belowHundred(lakh)).append(" lakh ");
        }
        int thousand = (int) (n / 1000);
        n = n % 1000;
        if (thousand > 0) {
            words.append(belowHundred(thousand)).append(" thousand ");
        }
        int hundred = (int) (n / 100);
        n = n % 100;
        if (hundred > 0) {
            words.append(units[hundred]).append(" hundred ");
        }
        if (n > 0) {
            words.append(belowHundred((int) n));
        }
        return prefix + words.toString().trim();
    }

    private static String belowHundred(int n)
    {
        if (n < 20) {
            return units[n];
        }
        if (n % 10 == 0) {
            return tens[n / 10];
        }
        return tens[n / 10] + "-" + units[n % 10];
    }
}
