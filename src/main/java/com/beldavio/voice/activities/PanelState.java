/*
 * States of the recommend panel. Collapsing ends in Min and switching in ends in Max.
 */
package com.beldavio.voice.activities;

public enum PanelState {
  Translating,
  Min,
  Max
}
