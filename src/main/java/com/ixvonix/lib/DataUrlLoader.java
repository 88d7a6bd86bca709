/*
 * Glide model loader that turns a DataUrl into an image stream by decoding the base64 payload
 * after the base64, marker. The factory builds a stateless loader, and the loader makes one
 * DataUrlFetcher per request. Glide calls the fetcher's loadData and then cleanup, and may call
 * cancel from another thread.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Base64;
import android.util.Base64InputStream;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.obtetix.lib.kika.model.DataUrl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DataUrlLoader implements StreamModelLoader<DataUrl> {
  public DataFetcher<InputStream> getResourceFetcher(DataUrl data, int width, int height) {
    return buildFetcher(data, width, height);
  }

  public DataFetcher<InputStream> buildFetcher(DataUrl data, int width, int height) {
    return new DataUrlFetcher(data.getData());
  }

  /**
   * The default factory for {@link DataUrlLoader}s.
   */
  public static class DataUrlLoaderFactory implements ModelLoaderFactory<DataUrl, InputStream> {

    @Override
    public ModelLoader<DataUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
      return new DataUrlLoader();
    }

    @Override
    public void teardown() {
    }
  }

  static class DataUrlFetcher implements DataFetcher<InputStream> {
    private String dataUrl;
    private Thread fetchThread;

    public DataUrlFetcher(String dataUrl) {
      this.dataUrl = dataUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
      // Recorded so that cancel can interrupt the thread doing the read.
      fetchThread = Thread.currentThread();
      String base64Code = "base64,";
      // If the marker is missing, indexOf gives -1 and the substring starts at 6, so the first six
      // characters are dropped and the rest is decoded.
      int start = dataUrl.indexOf(base64Code);
      String rawString = dataUrl.substring(start + base64Code.length());
      InputStream is = new ByteArrayInputStream(rawString.getBytes("utf-8"));
      // Decoding happens as Glide reads the stream, not here.
      return new Base64InputStream(is, Base64.DEFAULT);
    }

    @Override
    public void cleanup() {
      fetchThread = null;
    }

    @Override
    public String getId() {
      // The hash of the whole URL serves as the cache id, so two different URLs with equal hashes
      // share a cache entry.
      return String.valueOf(dataUrl.hashCode());
    }


    @Override
    public void cancel() {
      Thread thread = fetchThread;
      if (thread != null) {
        thread.interrupt();
      }
    }
  }
}
