/*
 * Glide fetcher that downloads a GlideUrl with OkHttp, copying the URL's headers onto the request
 * and handing Glide the body stream. Glide calls loadData on a worker thread and cleanup
 * afterwards, and may call cancel at any time from another thread.
 */
package com.ixvonix.lib;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A DataFetcher that retrieves an {@link InputStream} for a Url.
 */
public class OkHttpFetcher implements DataFetcher<InputStream> {
  private final Call.Factory client;
  private final GlideUrl glideUrl;
  private InputStream stream;
  private ResponseBody responseBody;
  /**
   * Volatile so that cancel, running on another thread, sees the call that loadData stored.
   */
  private volatile Call activeCall;

  public OkHttpFetcher(Call.Factory client, GlideUrl url) {
    this.client = client;
    this.glideUrl = url;
  }

  @Override
    public InputStream loadData(Priority priority)
            throws Exception
  {
    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
    for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();

    activeCall = client.newCall(request);
    // Runs synchronously and blocks the calling thread until the response headers arrive.
    Response response = activeCall.execute();
    responseBody = response.body();
    if (!response.isSuccessful()) {
      // The body was stored above, so cleanup still closes it after this throw.
      throw new IOException("Request failed with code: " + response.code());
    }

    long contentLength = responseBody.contentLength();
    // Wrapping the stream with the declared length lets Glide notice a body that ends early.
    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
    return stream;
  }

  @Override
    public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
  }

  @Override
    public String getId() {
    return glideUrl.getCacheKey();
  }

  @Override
    public void cancel() {
    Call call = activeCall;
    if (call != null) {
      call.cancel();
    }
  }
}
