/*
 * Groups fixed Locale constants: a fallback, the locales with help pages of their own and the
 * locales with fonts of their own, several both with a country and as a language alone.
 */
package com.brabeza.spv;

import java.util.Locale;

/** The locales that have help pages or fonts of their own. */
class Locales {

    static final Locale FALLBACK = Locale.US;

    static final Locale FIRST_HELP_MAIN = Locale.GERMANY;
    static final Locale FIRST_HELP_ALT = new Locale("de", "AT");
    static final Locale FIRST_HELP_EXTRA = new Locale("de", "CH");
    static final Locale SECOND_HELP_MAIN = Locale.FRANCE;
    static final Locale SECOND_HELP_ALT = Locale.CANADA_FRENCH;
    static final Locale THIRD_HELP_MAIN = Locale.ITALY;

    static final Locale FIRST_FONTS_MAIN = Locale.JAPAN;
    /**
     * Locale.equals compares language, country and variant, so the language-only JAPANESE differs
     * from JAPAN and each form is listed on its own.
     */
    static final Locale FIRST_FONTS_ALT = Locale.JAPANESE;
    static final Locale SECOND_FONTS_MAIN = Locale.SIMPLIFIED_CHINESE;
    static final Locale SECOND_FONTS_ALT = Locale.TRADITIONAL_CHINESE;
    static final Locale SECOND_FONTS_EXTRA = new Locale("zh", "HK");
    static final Locale THIRD_FONTS_MAIN = Locale.KOREA;
    static final Locale THIRD_FONTS_ALT = Locale.KOREAN;
    static final Locale FOURTH_FONTS_MAIN = new Locale("th", "TH");
    static final Locale FOURTH_FONTS_ALT = new Locale("th");
}
