/*
 * Carries the server's error_info code, which ApiClient sets before wrapping this in
 * NetworkException when result is 0.
 */
package com.beldavio.voice.api;

public final class ServerException extends Exception
{
  private int code;

  public ServerException()
  {
  }

  public ServerException(String detailMessage)
  {
    super(detailMessage);
  }

  public final int getCode() {
    return this.code;
  }

  public final void setCode(int code) {
    this.code = code;
  }
}
