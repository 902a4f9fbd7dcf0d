/*
 * Holds a regex that accepts only non-empty strings made of the characters A to Z and 0 to 9.
 */
package com.belrotro.ekyc.core.constant;

public class RegexConstant {
	public static final String UPPERCASE_WORD_AND_NUMBER = "^[A-Z0-9]+$";
}
