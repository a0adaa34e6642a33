/*
 * Orders strings the Chinese way, char by char: at the first pair of differing chars it compares
 * their first pinyin readings, and falls back to raw char values when either char has no reading.
 */
package com.android.jsbcmasterapp.model.me.model;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class LanguageComparator_CN implements Comparator<String> {

	@Override
	public int compare(String o1, String o2) {
		for(int i=0;i<o1.length()&&i<o2.length();i++){
			int codePoint1 = o1.charAt(i);
			int codePoint2 = o2.charAt(i);
			if (Character.isSupplementaryCodePoint(codePoint1) || Character.isSupplementaryCodePoint(codePoint2)) {
				i++;
			}
			if (codePoint1 != codePoint2) {
				if (Character.isSupplementaryCodePoint(codePoint1) || Character.isSupplementaryCodePoint(codePoint2)) {
					return codePoint1 - codePoint2;
				}
				// Readings include a tone digit, e.g. "li3" versus "wang2" gives a negative
				// result; chars with identical readings count as equal here.
				String p1 = pinyin((char) codePoint1);
				String p2 = pinyin((char) codePoint2);
				if (p1 == null || p2 == null) {
					return codePoint1 - codePoint2;
				}
				if (!p1.equals(p2)) {
					return p1.compareTo(p2);
				}
			}
		}
		// When every compared position matched, the shorter string sorts first, e.g. "ab" before
		// "abc".
		return o1.length()-o2.length();
	}
	private String pinyin(char c) {
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin == null) {
			return null;
		}
		return pinyin[0];
	}

}
