/*
 * Sorts strings into groups by an uppercase initial: the HashList is built with a KeySort whose
 * getKey calls getFirstChar, so each value's group key is its first letter.
 */
package com.android.jsbcmasterapp.model.me.model;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 分类的拼音
 */
public class AssortPinyinList {

    public String getFirstChar(String chinese) {
        String sortString = null;
        // Only the first char is read, so a null or empty string fails here rather than getting a
        // key.
        char c = chinese.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);

        // The pinyin lookup returns null for non-Chinese chars; for Chinese, the first reading's
        // lowercase initial minus 32 gives the uppercase key, e.g. 'z' becomes 'Z'.
        if (pinyin == null) {
            // 如果不是中文
            if (c >= 'a' && c <= 'z') {
                // Lowercase is shifted to uppercase, e.g. 'b' (98) plus -32 gives 'B' (66).
                c += ('A' - 'a');
            }
            if ((c >= 'A' && c <= 'Z')) {
                sortString = String.valueOf(c);
            } else {
                // Digits, punctuation and other symbols all share the "#" group.
                sortString = "#";
            }
        } else {
            // 是中文
            sortString = String.valueOf((char) (pinyin[0].charAt(0) - 32));
        }

        return sortString == null ? "?" : sortString;
    }

    private HashList<String, String> hashList = new HashList<>(new KeySort<String, String>() {
        @Override
        public String getKey(String value) {
            return AssortPinyinList.this.getFirstChar(value);
        }
    });

    public HashList<String, String> getHashList() {
        return hashList;
    }
}
