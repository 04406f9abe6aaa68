/*
 * Checks formats with regular expressions. The ID check also parses the birth date strictly and
 * tests the last character against a weighted sum.
 */
package com.milevan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号、手机号、邮箱的格式校验
 */
public class REUtil {
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/** 18 位身份证号：出生日期有效且末位校验码正确 */
	public static boolean isIDCardNum(String num) {
		// The text must be 17 digits followed by a digit or an X in either case; null fails.
		if (num == null || !num.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// A strict parse rejects dates such as a 13th month or February 30 instead of rolling them
		// over.
		sdf.setLenient(false);
		try {
			// Characters 6 to 13 hold the yyyyMMdd date.
			sdf.parse(num.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (num.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The sum mod 11 picks the expected last character from ID_CHECK_CODES, and a lowercase x
		// is compared as X.
		return Character.toUpperCase(num.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	public static boolean isMobileNum(String num) {
		// The number must be 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
		return num != null && num.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
