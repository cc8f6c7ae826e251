/*
 * Answers locale questions by comparing one translated string resource against fixed lower-case
 * language-region tags. The result follows whichever resource values the app resolved, and the
 * long-text and wide-text checks combine the single ones.
 */
package com.draritra.n2.utils;

import com.draritra.n2.application.N2Application;
import com.priderio.life.R;

public class LanguageUtils {

    public static boolean isRussian(){
        return getLanguageTag().equals("ru-ru");
    }
    public static boolean isKorean(){
        return getLanguageTag().equals("ko-kr");
    }

    public static boolean isGerman(){
        return getLanguageTag().equals("de-de");
    }

    public static boolean isJapanese(){
        return getLanguageTag().equals("ja-jp");
    }


    public static boolean isChinese(){
        return getLanguageTag().equals("zh-cn");
    }

    public static boolean isNotChinese(){
        return !isChinese();
    }

    /** Languages whose words run long (German, Russian): status texts beside titles don't fit. */
    public static boolean isLongTextLanguage(){
        return isGerman() || isRussian();
    }

    /** Languages set in wide glyphs (Japanese, Korean). */
    public static boolean isWideTextLanguage(){
        return isJapanese() || isKorean();
    }

    /**
     * Read through the application's resources on each call; matching is exact and case-sensitive,
     * so a tag such as "ru" alone matches nothing.
     */
    private static String getLanguageTag(){
        return N2Application.getInstance().getResources().getString(R.string.language);
    }

}
