package com.beldavio.voice.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class QueryStringBuilder {

   private String query = "";


   /**
    * Each call appends "&name=value" with both parts URL-encoded, so the query always starts with
    * "&". For example, appendParam("q", "a b") on an empty builder gives "&q=a+b".
    */
   public final void appendParam(String name, String value) {
      String current = this.query;
      StringBuilder prefixed = (new StringBuilder(String.valueOf(current))).append("&");
      current = prefixed.toString();
      this.query = current;

      try {
         current = this.query;
         StringBuilder builder = new StringBuilder(String.valueOf(current));
         String encodedName = URLEncoder.encode(name, "UTF-8");
         builder = builder.append(encodedName);
         current = builder.toString();
         this.query = current;
         current = this.query;
         builder = (new StringBuilder(String.valueOf(current))).append("=");
         current = builder.toString();
         this.query = current;
         current = this.query;
         String encodedValue = URLEncoder.encode(value, "UTF-8");
         builder = (new StringBuilder(String.valueOf(current))).append(encodedValue);
         current = builder.toString();
         this.query = current;
      } catch (UnsupportedEncodingException e) {
         Log.d("LEHE_FOOD_VOICE", "Broken VM does not support UTF-8");
      }

   }

   @Override
   public final String toString() {
      return this.query;
   }
}
