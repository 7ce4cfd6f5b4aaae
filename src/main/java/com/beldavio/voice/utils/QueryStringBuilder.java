/*
 * Builds a query string by appending URL-encoded name=value pairs in call order, and toString
 * returns the text built so far.
 */
package com.beldavio.voice.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class QueryStringBuilder {

   private String query = "";


   public final void appendParam(String name, String value) {
      // Every pair, including the first, starts with '&'; e.g. appendParam("a b", "1") then
      // appendParam("c", "2") gives "&a+b=1&c=2".
      this.query = this.query + "&";

      try {
         this.query = this.query + URLEncoder.encode(name, "UTF-8");
         this.query = this.query + "=";
         this.query = this.query + URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         Log.d("LEHE_FOOD_VOICE", "Broken VM does not support UTF-8");
      }

   }

   @Override
   public final String toString() {
      return this.query;
   }
}
