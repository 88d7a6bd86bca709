/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAd of the Google Mobile Ads (AdMob) SDK:
 * a loaded native ad with its headline, body, call to action and plain coloured images. It keeps
 * the load's listener, which the ad views tell of impression and clicks.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    /** A plain coloured image; its uri is a small PNG of the colour in the cache folder. */
    class ColorImage extends Image {
        private final int color;

        ColorImage(int color) {
            this.color = color;
        }

        @Override
        public Drawable getDrawable() {
            ColorDrawable drawable = new ColorDrawable(color);
            drawable.setBounds(0, 0, 96, 96);
            return drawable;
        }

        @Override
        public Uri getUri() {
            // Writes a PNG to the cache folder on first use; the SDK's uri points at the served
            // image.
            File file = new File(context.getCacheDir(), "ad-image-" + Integer.toHexString(color) + ".png");
            if (!file.exists()) {
                Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return Uri.fromFile(file);
        }
    }

    final Context context;
    final String adUnitId;
    final AdListener adListener;
    boolean destroyed;

    NativeAd(Context context, String adUnitId, AdListener adListener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return "Ad · " + adUnitId;
    }

    public CharSequence getBody() {
        return "An ad served for " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    /** A colour picked from the ad unit id, so each unit's ad looks its own. */
    int color() {
        return 0xff000000 | (adUnitId == null ? 0x4caf50 : adUnitId.hashCode() & 0x7f7f7f);
    }

    public void destroy() {
        // Only stops later reports in this stub; the views keep showing the ad.
        destroyed = true;
    }

    void reportImpression() {
        if (adListener != null && !destroyed) {
            adListener.onAdImpression();
        }
    }

    void reportClick() {
        if (adListener != null && !destroyed) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }
}
