/*
 * Sends API calls over HTTP and returns the response body as a JSON string. doRequest first checks
 * the network type to pick a proxy or timeouts, then has buildRequest make a GET or POST from the
 * caller's parameters. It logs the request, runs it on a fresh DefaultHttpClient and unzips gzip
 * bodies. A non-200 status or a JSON result of 0 becomes a NetworkException. commonParams and
 * buildCommonQuery supply the same six client fields, one as a pair list and one as a query
 * string, while openConnection and buildFormPart serve multipart uploads over HttpURLConnection
 * with one shared boundary string.
 */
package com.beldavio.voice.api;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.utils.ApnInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.NetworkHelper;
import com.beldavio.voice.utils.QueryStringBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParamBean;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient
{
  /**
   * Seconds since the epoch of the last timestamp refresh, shared by every ApiClient; it is 0
   * until currentTimestamp first runs.
   */
  protected static long lastRefreshTime = 0L;

  /**
   * Must be set before any request, as it supplies the API host, path and URL resources and is
   * used to read the network type.
   */
  protected Context context;
  /**
   * POST target; if still null at the first POST, buildRequest loads it from R.string.url_api and
   * keeps it for later calls on this instance, while GET requests ignore it.
   */
  protected String apiUrl;

  /**
   * Returns seconds that advance only in steps of more than 1800: with lastRefreshTime at 1000, a
   * call at 2500 returns "1000" and a call at 2801 stores and returns "2801"; the first call
   * always refreshes, since now minus 0 exceeds 1800.
   */
  protected static String currentTimestamp()
  {
    long now = System.currentTimeMillis() / 1000L;
    if (now - lastRefreshTime > 1800L) {
      lastRefreshTime = now;
    }

    return String.valueOf(lastRefreshTime);
  }

  /**
   * Builds one multipart/form-data text part: a boundary line, a Content-Disposition header naming
   * the field, a blank line, then the value and CRLF. The boundary matches the one openConnection
   * puts in Content-Type, and no closing boundary line is added here.
   */
  protected static StringBuilder buildFormPart(String key, String value) {
    StringBuilder builder = new StringBuilder();
    builder.append("--").append("---------7d4a6d158c9").append("\r\n");
    builder.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n\r\n")
      .append(value).append("\r\n");
    return builder;
  }

  /**
   * Returns true when the int "result" field is 0; if parsing or the lookup throws, the exception
   * is logged and result keeps its starting value of 0, which also gives true.
   */
  protected static boolean isServerError(String json) {
    int result = 0;
    try {
      result = new JSONObject(json).getInt("result");
    } catch (Exception e) {
      CommonUtils.logError(e);
    }
    return result == 0;
  }

  /**
   * Reads the int "error_info" field; a JSONException is logged and leaves the code at 0.
   */
  protected static Integer parseErrorCode(String json) { int code = 0;
    try
    {
      code = new JSONObject(json).getInt("error_info");
    } catch (JSONException e) {
      CommonUtils.logError(e);
      e.printStackTrace();
    }
    return Integer.valueOf(code);
  }

  /**
   * Builds the six fields sent with requests as name-value pairs, in the same order and with the
   * same values as buildCommonQuery; a new list is made on each call, so a caller can add its own
   * pairs to it.
   */
  protected static ArrayList commonParams()
  {
    ArrayList params = new ArrayList();
    params.add(new BasicNameValuePair("version", LeheApplication.apiVersion));
    params.add(new BasicNameValuePair("client_version", LeheApplication.versionName));
    params.add(new BasicNameValuePair("uuid", LeheApplication.deviceId));
    params.add(new BasicNameValuePair("via", "android"));
    params.add(new BasicNameValuePair("ua", LeheApplication.userAgent));
    params.add(new BasicNameValuePair("app", "voice"));
    return params;
  }

  /**
   * Any method other than "GET", compared case-insensitively, becomes a form-encoded POST;
   * failures are wrapped in NetworkException and passed through rethrow, since this method
   * declares no checked exceptions.
   */
  private HttpUriRequest buildRequest(ArrayList params, String method)
  {
    try {
      HttpUriRequest request;
      if (method.toUpperCase().equals("GET")) {
        String queryStr = URLEncodedUtils.format(params, "UTF-8");
        URI uri = null;
        try {
          // GET requests go to http on port 80, built from the api_host and api_path resources
          // with the UTF-8 encoded parameters as the query.
          uri = URIUtils.createURI("http", this.context.getString(R.string.api_host), 80, this.context.getString(R.string.api_path), queryStr, null);
        } catch (URISyntaxException e) {
          throw new NetworkException(e);
        }
        request = new HttpGet(uri);
      } else {
        UrlEncodedFormEntity form;
        try {
          form = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          throw new NetworkException(e);
        }
        if (this.apiUrl == null) {
          this.apiUrl = this.context.getResources().getString(R.string.url_api);
        }
        request = new HttpPost(this.apiUrl);
        ((HttpPost)request).setEntity(form);
      }
      return request;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same six fields as commonParams, formatted by QueryStringBuilder as a query string.
   */
  public static String buildCommonQuery()
  {
    QueryStringBuilder builder = new QueryStringBuilder();
    builder.appendParam("version", LeheApplication.apiVersion);
    builder.appendParam("client_version", LeheApplication.versionName);
    builder.appendParam("uuid", LeheApplication.deviceId);
    builder.appendParam("via", "android");
    builder.appendParam("ua", LeheApplication.userAgent);
    builder.appendParam("app", "voice");
    return builder.toString();
  }

  /**
   * Declares NetworkException, so callers of this wrapper must handle it, although doRequest
   * itself does not declare it.
   */
  protected final String get(ArrayList params) throws NetworkException
  {
    return doRequest(params, "GET");
  }

  /**
   * Runs one request and returns its body; each call creates its own client and shuts its
   * connection manager down in the finally block, and any throwable, NetworkException included,
   * reaches the caller unchanged through rethrow.
   */
  protected final String doRequest(ArrayList params, String method)
  {
    try {
      DefaultHttpClient client = new DefaultHttpClient();

      switch (NetworkHelper.getNetworkType(this.context))
      {
      case MOBILE:
        ApnInfo apnInfo = NetworkHelper.getApnInfo(this.context);
        // On mobile data, requests go through the APN proxy when one is set; this branch sets no
        // timeouts, so the client defaults apply.
        if (!TextUtils.isEmpty(apnInfo.proxyHost)) {
          client.getParams().setParameter("http.route.default-proxy", new HttpHost(apnInfo.proxyHost, apnInfo.port));
        }

        break;
      // With no network, the call fails before any request is built, with a NoNetworkException as
      // the cause.
      case NOTHING:
        throw new NetworkException(new NoNetworkException()); 
      // Any other network type gets 60-second connect and read timeouts and TCP_NODELAY.
      default: 
        HttpParams httpParams = client.getParams();
        HttpConnectionParamBean bean = new HttpConnectionParamBean(httpParams);
        bean.setSoTimeout(60000);

        bean.setConnectionTimeout(60000);
        bean.setTcpNoDelay(true);
      }

      HttpUriRequest request = buildRequest(params, method);

      // Falls back to a fixed desktop browser string when no user agent is set.
      request.setHeader("User-Agent", LeheApplication.userAgent == null ? "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.4) Gecko/20091111 Gentoo Firefox/3.5.4" : LeheApplication.userAgent);

      request.setHeader("Accept-Encoding", "gzip,deflate");

      // The debug line is the method and URI, with "&" and the form body added for POSTs; if the
      // body cannot be read for logging, the error is logged and the request still goes ahead.
      StringBuilder logInfoBuilder = new StringBuilder(String.valueOf(request.getMethod())).append(" ")
        .append(request.getRequestLine().getUri());
      String logInfo;
      if ((request instanceof HttpPost)) {
        HttpPost httpPost = (HttpPost)request;
        HttpEntity entity = httpPost.getEntity();
        try {
          logInfo = EntityUtils.toString(entity);
          logInfo = logInfoBuilder.append("&").append(logInfo).toString();
          CommonUtils.logDebug(logInfo);
        } catch (ParseException e) {
          CommonUtils.logError(e);
        } catch (IOException e) {
          CommonUtils.logError(e);
        }
      } else if ((request instanceof HttpGet)) {
        logInfo = logInfoBuilder.toString();
        CommonUtils.logDebug(logInfo);
      }

      HttpResponse response = null;
      try {
        response = client.execute(request);
        StatusLine status = response.getStatusLine();
        // Any status other than 200 fails with the code in the message, before the body is read.
        if (status.getStatusCode() != HttpStatus.SC_OK) {
          client.getConnectionManager().shutdown();
          throw new NetworkException(String.format("Invalid response from server: %s", new Object[] { Integer.valueOf(status.getStatusCode()) }));
        }
        InputStream stream = response.getEntity().getContent();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Header contentEncoding = response.getFirstHeader("Content-Encoding");
        // Gzip is detected case-insensitively anywhere in the Content-Encoding value, and the
        // stream is wrapped before any read.
        if ((contentEncoding != null) && (contentEncoding.getValue().toLowerCase().indexOf("gzip") >= 0)) {
          stream = new GZIPInputStream(stream);
        }

        int readBytes = 0;
        byte[] buffer = new byte[512];
        while (true) {
          // Reads in chunks of up to 512 bytes, through a buffer of this call's own.
          readBytes = stream.read(buffer);
          if (readBytes == -1)
            break;
          baos.write(buffer, 0, readBytes);
        }
        byte[] data = baos.toByteArray();
        baos.flush();

        baos.close();
        stream.close();
        // Bytes are decoded with the platform default charset.
        String json = new String(data);

        CommonUtils.logDebug("HTTP RESPONSE" + System.getProperty("line.separator") + json);

        // a "result" of 0, or a body that cannot be parsed, is reported as a server error
        if (isServerError(json)) {
          ServerException serverException = new ServerException();
          // The server's error_info code is kept on the ServerException, which becomes the cause
          // of the NetworkException.
          serverException.setCode(parseErrorCode(json).intValue());
          throw new NetworkException(serverException);
        }
        return json;
      } catch (ClientProtocolException e) {
        throw new NetworkException(e);
      } catch (IOException e) {
        throw new NetworkException(e);
      } finally {
        // Runs after success and after every failure inside this try, releasing the client's
        // connections.
        client.getConnectionManager().shutdown();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a connection set up for a multipart POST with 60-second timeouts but not yet
   * connected; the caller writes the body, such as parts from buildFormPart. Proxy choice and the
   * no-network failure follow the same rules as doRequest.
   */
  protected final HttpURLConnection openConnection(URL url)
    throws NetworkException
  {
    try
    {
      HttpURLConnection connection;
      switch (NetworkHelper.getNetworkType(this.context))
      {
      case MOBILE:
        ApnInfo apnInfo = NetworkHelper.getApnInfo(this.context);
        if (!TextUtils.isEmpty(apnInfo.proxyHost)) {
          connection = (HttpURLConnection)url.openConnection(
            new Proxy(Proxy.Type.HTTP, 
            new InetSocketAddress(apnInfo.proxyHost, apnInfo.port)));
        }
        else {
          connection = (HttpURLConnection)url.openConnection();
        }
        break;
      case NOTHING:
        throw new NetworkException(new NoNetworkException()); 
      default: 
        connection = (HttpURLConnection)url.openConnection();
      }

      connection.setDoInput(true);
      connection.setDoOutput(true);

      connection.setUseCaches(false);

      connection.setConnectTimeout(60000);
      connection.setReadTimeout(60000);

      connection.setRequestMethod("POST");

      connection.setRequestProperty("Connection", "Keep-Alive");

      connection.setRequestProperty("Charset", "UTF-8");
      // This boundary must stay equal to the one in buildFormPart, or the parts written to the
      // body will not match the declared delimiter.
      connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=---------7d4a6d158c9");

      return connection;
    } catch (IOException e) {
      throw new NetworkException(e);
    }
  }

  // passes checked exceptions on without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site and the erased cast checks nothing, so
    // the original throwable is thrown as it is; the RuntimeException return type lets callers
    // write "throw rethrow(t)" so the compiler sees that path end.
    throw (T) thrown;
  }

}
