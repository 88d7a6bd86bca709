/*
 * Stand-in for com.facebook.ads.NativeAd of the Facebook Audience Network SDK. A load answers
 * later on the main looper with the ad (title, body, call to action, a plain coloured icon) or a
 * no-fill error; a registered view reports the impression when shown, and a click on it the click.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    /** The ad's icon; the stand-in's is a plain colour. */
    public static class Image {
        private final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String placementId;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Fill is decided at call time by StandInFacebookAds, where the SDK asks Facebook's ad
        // servers.
        final boolean filled = StandInFacebookAds.fills(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                if (filled) {
                    loaded = true;
                    adListener.onAdLoaded(NativeAd.this);
                } else {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "Ad · " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install Now" : null;
    }

    public Image getAdIcon() {
        // The icon is a colour taken from the placement id's hash, where the SDK gives an image
        // with a URL.
        return loaded ? new Image(0xff000000 | (placementId.hashCode() & 0x7f7f7f)) : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            // Sets a solid colour at once, where the SDK first downloads the image from its URL.
            imageView.setImageDrawable(new ColorDrawable(image.color));
        }
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null && !destroyed) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null && !destroyed && registeredView != null) {
                    adListener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        unregisterView();
    }
}
