/*
 * Glide model loader that sends http and https image requests through an OkHttp Call.Factory. A
 * factory uses either the client it is given or a single OkHttpClient shared by every factory made
 * with the no-argument constructor. Each loader it builds creates a new OkHttpFetcher per request.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 ModelLoader implementation for
 loading images from http/https {@link java.net.URL}s with Url client
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
  private final Call.Factory client;

  public OkHttpUrlLoader(Call.Factory client) {
    this.client = client;
  }

  @Override
  public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
    return buildFetcher(model, width, height);
  }

  public DataFetcher<InputStream> buildFetcher(GlideUrl model, int width, int height) {
    return new OkHttpFetcher(client, model);
  }

  /**
   The default factory for {@link OkHttpUrlLoader}s.
   */
  public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * One client for the whole process, created on first use.
     */
    private static volatile Call.Factory internalClient;
    private Call.Factory client;

    public OkHttpUrlLoaderFactory() {
      this(getInternalClient());
    }

    /**
     Constructor for a new Factory that runs requests using given client.

     @param client this is typically instance of OkHttpClient.
     */
    public OkHttpUrlLoaderFactory(Call.Factory client) {
      this.client = client;
    }

    private static Call.Factory getInternalClient() {
      // Double-checked locking: because the field is volatile, the unlocked first check sees a
      // fully built client, and the second check inside the lock stops two threads from creating
      // two clients.
      if (internalClient == null) {
        synchronized (OkHttpUrlLoaderFactory.class) {
          if (internalClient == null) {
            internalClient = new OkHttpClient();
          }
        }
      }
      return internalClient;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                    GenericLoaderFactory factories) {
      // Every loader built by this factory shares the factory's client.
      return new OkHttpUrlLoader(client);
    }

    @Override
    public void teardown() {
    }
  }
}
