package com.taltavex.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音. Pinyin is upper case and without tones, so that its first character matches the
 * letters of the side index bars ("A".."Z"); a character with several readings takes its first.
 */
public class PinyinUtils {

    /**
     * Shared by every call and set up once in the static block below.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as V, e.g. 绿 gives "LV", so every reading stays within A..Z.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The pinyin of every Chinese character in text, run together, e.g. "张三" gives "ZHANGSAN";
     * other characters are kept (letters in upper case). null gives "".
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings takes the first one pinyin4j lists.
                sb.append(readings[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * The upper-case first letter of the pinyin of text, e.g. "北京" and "beijing" both give "B";
     * "#" when it does not start with a letter.
     */
    public static String getFirstLetter(String text) {
        // Only the first character is converted; null and "" go through as they are, give "" and
        // end in "#".
        String pinyin = getPinyin(text == null || text.isEmpty() ? text : text.substring(0, 1));
        if (pinyin.length() > 0) {
            char first = pinyin.charAt(0);
            // Digits, symbols and letters outside A..Z, such as É, fall through to "#".
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }
}
