/*
 * Builds random text from a shared SecureRandom.
 */
package com.belrotro.ekyc.core.utils;

import java.security.SecureRandom;

public class StringRandomUtils {
    /**
     * 70 characters: 26 upper-case, 26 lower-case, 10 digits and 8 symbols.
     */
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789@#$%^&+=";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Letters, digits and the characters @#$%^&+=, drawn at random.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        // Each character is an independent uniform draw. A length of 0 gives empty text, while a
        // negative length makes the StringBuilder constructor throw.
        for (int i = 0; i < length; i++) {
            builder.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }
}
