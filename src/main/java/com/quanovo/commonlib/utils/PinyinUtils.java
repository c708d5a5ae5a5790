/*
 * Converts a string to pinyin character by character through pinyin4j. Both public methods share
 * one conversion routine and differ only in letter case. Each character's readings come from
 * PinyinHelper; the first reading is appended, and any character without a reading is copied
 * through unchanged.
 */
package com.quanovo.commonlib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，例如 "北京" -> "BEIJING" / "beijing"。
 * 拼音不带声调、不带空格；多音字取第一个读音；非汉字原样保留。
 */
public class PinyinUtils {

    private PinyinUtils() {
    }

    //转为大写拼音
    public static String toPinyinUpCase(String str) {
        return toPinyin(str, HanyuPinyinCaseType.UPPERCASE);
    }

    //转为小写拼音
    public static String toPinyinLowCase(String str) {
        return toPinyin(str, HanyuPinyinCaseType.LOWERCASE);
    }

    private static String toPinyin(String str, HanyuPinyinCaseType caseType) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(caseType);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        StringBuilder sb = new StringBuilder();
        // A null str throws here; an empty string gives an empty result.
        for (char c : str.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // null means c is not a Chinese character: it is kept as it is.
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading of a character with several readings is used, and
                // syllables are joined with no separator; for example, bei and jing become BEIJING
                // in upper case.
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
