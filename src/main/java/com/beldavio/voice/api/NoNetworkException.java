/*
 * Cause that ApiClient wraps in NetworkException when no network is available.
 */
package com.beldavio.voice.api;

public final class NoNetworkException extends Exception
{
}
