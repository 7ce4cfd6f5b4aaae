/*
 * Cleans raw phone input into a bare digit string and checks a digit string against an 11-digit
 * mobile pattern. normalizePhone removes a leading +86 or 0086 prefix and then every non-digit,
 * and isValidPhone expects that cleaned form, because any separator makes it fail.
 */
package com.beldavio.voice.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneUtils {
   public static String normalizePhone(String phoneNumber) {
      // A null input gives an empty string, not null.
      if(phoneNumber == null) {
         phoneNumber = "";
      } else {
         phoneNumber = phoneNumber.trim();
         // The country prefix is removed before the non-digits, so it is not left as digits at the
         // front; e.g. " +86 138-1234-5678 " is trimmed, loses "+86", and ends as "13812345678".
         if(phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.substring(3);
         } else if(phoneNumber.startsWith("0086")) {
            phoneNumber = phoneNumber.substring(4);
         }

         phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
         // After the digit filter the greedy ([0-9])* matches the whole string from position 0, so
         // find() succeeds and group() returns the full string, including an empty one.
         Pattern pattern = Pattern.compile("([0-9])*");
         phoneNumber = phoneNumber.trim();
         Matcher matcher = pattern.matcher(phoneNumber);
         matcher.find();
         phoneNumber = matcher.group();
      }

      return phoneNumber;
   }

   public static boolean isValidPhone(String phone) {
      // The input must be non-null and match in full: e.g. "13812345678" matches, while
      // "12812345678" and "138123456789" do not.
      Pattern pattern = Pattern.compile("^[1]([3,4,5,8][0-9]{1})[0-9]{8}$");
      return pattern.matcher(phone).matches();
   }
}
