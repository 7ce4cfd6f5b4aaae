/*
 * Holds an ActionType target plus an optional Intent or text; each constructor sets the target and
 * at most one of the other two, leaving the rest null, and there are no setters.
 */
package com.beldavio.voice.model;

import android.content.Intent;

public final class RequestWrapper {
  private Intent intent;
  private String text;
  private ActionType target;

  public RequestWrapper(ActionType target) {
    this.target = target;
  }

  public RequestWrapper(ActionType target, Intent intent) {
    this.target = target;
    this.intent = intent;
  }

  public RequestWrapper(ActionType target, String path) {
    this.target = target;
    this.text = path;
  }

  public final String getText() {
    return this.text;
  }

  public final ActionType getTarget() {
    return this.target;
  }

  public final Intent getIntent() {
    return this.intent;
  }
}
