/*
 * Checked exception that ApiClient throws for failed requests, usually wrapping a
 * NoNetworkException, a ServerException or an I/O error.
 */
package com.beldavio.voice.api;

public final class NetworkException extends Exception
{
  private int errorCode = -1;

  public NetworkException()
  {
  }

  public NetworkException(String detailMessage)
  {
    super(detailMessage);
  }

  public NetworkException(String detailMessage, Throwable throwable)
  {
    super(detailMessage, throwable);
  }

  public NetworkException(Throwable throwable) {
    super(throwable);
  }
}
