/*
 * Holds two static helpers: an MD5 hex digest of a string and the larger of two ints.
 */
package com.britenix.for_.writing.babylon.utils;

import java.security.MessageDigest;

public class MathUtils {

    /**
     * Returns 32 lowercase hex characters, or an empty string if the MD5 digest cannot be
     * obtained.
     */
    public static String getMd5(String str) {

        MessageDigest messageDigest;

        String result = "";

        try {

            messageDigest = MessageDigest.getInstance("MD5");

        } catch (Exception e) {

            System.out.println(e.toString());

            e.printStackTrace();

            return result;

        }

        char[] input_char_array = str.toCharArray();

        byte[] input_byte_array = new byte[input_char_array.length];

        for (int i=0; i<input_char_array.length; ++i) {

            // Each char keeps only its low 8 bits, so characters above 0xFF hash as their
            // truncated byte.
            input_byte_array[i] = (byte)input_char_array[i];

        }

        byte[] output_byte_array = messageDigest.digest(input_byte_array);

        StringBuffer result_String_buffer = new StringBuffer();

        for (int i=0; i<output_byte_array.length; ++i) {

            // Masking turns the signed byte into 0–255, so byte -1 becomes 255 and prints as "ff"
            // rather than a negative value.
            int temp_byte_value = output_byte_array[i] & 0xff;

            // toHexString drops leading zeros, so the value 10 would give "a". The padding makes
            // it "0a" and keeps every byte at two characters.
            if (temp_byte_value < 0x10) {

                result_String_buffer.append("0");

            }

            result_String_buffer.append(Integer.toHexString(temp_byte_value));

        }

        result = result_String_buffer.toString();

        return result;

    }

    public static int max(int i, int len){

        // When the two values are equal, len is returned, which is the same value.
        if(i > len){
            return i;
        }

        return len;
    }
}
