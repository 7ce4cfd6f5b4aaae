/*
 * Two source kinds; each VoiceInfo starts with VENDOR.
 */
package com.beldavio.voice.model;

public enum SourceType
{
  VENDOR,
  CARD;
}
