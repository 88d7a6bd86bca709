/*
 * Shows a recommendation's image in a card using Glide and, once the image loads, an optional ad
 * tag styled from AdStyle. Every bind method funnels into updateRecommendImage. For ordinary
 * cards, that method does a centre-cropped load of the image URL. For huge ads, it loads the
 * preview URL and shows the plain image as a thumbnail, or reuses the drawable already shown.
 * Child views are looked up in onFinishInflate, so images only load in cards inflated from a
 * layout that holds card_image. The ad tag stays hidden while a load is pending or after one
 * fails.
 */
package com.ixvonix.lib;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.kika.glide.ImeGlideModule;
import com.obtetix.lib.kika.model.Recommend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecommendCard extends CardView {
    private static final int TYPE_PLAIN = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_BANNER = 3;
    private static final int TYPE_GRID = 4;
    private static final int TYPE_LIST = 5;

	/**
	 * Called from every constructor after the superclass one, so the elevation and radius from
	 * resources replace any given as XML attributes.
	 */
	public void applyStyle(Context context) {
		setCardElevation(this.defaultElevation(context));
        setRadius(this.defaultRadius(context));
	}

	protected float defaultElevation(@NonNull final Context context) {
		// Elevation uses the pixel size rounded to a whole number, while the radius keeps the
		// fractional dimension.
		return context.getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
	}

	protected float defaultRadius(@NonNull final Context context) {
		return context.getResources().getDimension(R.dimen.card_view_corner_radius);
	}

    public RecommendCard(Context context) {
        super(context);
        applyStyle(context);
    }

    public RecommendCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public RecommendCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    /**
     * Binds the image, ad tag and subscript views from the card's layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.card_image);
        adTagView = (AppCompatTextView) findViewById(R.id.card_ad_tag);
        subScriptView = (ImageView) findViewById(R.id.card_subscript);
    }

    public interface ImageLoadedCallback {
        void onImageLoaded(Drawable drawable);
    }

	/**
	 * When true, the ad tag stays hidden even after a successful load. The change takes effect at
	 * the next successful load.
	 */
	protected boolean hideAdTag = false;

	public void setDisableAdTag(boolean hideAdTag) {
		this.hideAdTag = hideAdTag;
	}

	/**
	 * Like the other bind methods, this only chooses the callback and huge-ad flag passed to
	 * updateRecommendImage.
	 */
	public void setResource(@NonNull Recommend recommend) {
        updateRecommendImage(recommend, null, false);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ImageMode {
    }

    public void bindRecommend(@NonNull Recommend recommend, boolean isHugeAd) {
        updateRecommendImage(recommend, null, isHugeAd);
    }

	public void bindRecommendWithCallback(@NonNull Recommend recommend, @Nullable ImageLoadedCallback callback) {
		updateRecommendImage(recommend, callback, false);
	}

	public void bindRecommendFull(@NonNull Recommend recommend, @Nullable ImageLoadedCallback callback, boolean isHugeAd) {
		updateRecommendImage(recommend, callback, isHugeAd);
	}

    protected void updateRecommend(Recommend recommend, @Nullable ImageLoadedCallback callback) {
		updateRecommendImage(recommend, callback, false);
    }

    protected void updateRecommendImage(Recommend recommend, @Nullable ImageLoadedCallback callback, boolean isHugeAd) {
        if (isHugeAd) {
            // Any Request held in the image view's tag is cleared first, so an earlier load can't
            // finish over the new one.
            Object tag = imageView.getTag();
            if (tag instanceof Request) {
                ((Request)tag).clear();
            }
            // Here imgPreviewGif is the main image, and image serves only as thumbnail or
            // placeholder.
            loadImageWithThumbnail(recommend.imgPreviewGif, recommend.image, callback);
        } else {
            loadImage(recommend.image, callback);
        }
        // Whatever subScript holds, setTagImage hides the subscript view.
        setTagImage(recommend.subScript);
    }

    public void setTagImage(int imageNum) {
        // imageNum isn't read; the subscript view is hidden whenever it exists.
        if (subScriptView != null) {
            subScriptView.setVisibility(GONE);
        }
    }

    public void loadImage(String url, @Nullable ImageLoadedCallback callback) {
    	// Hidden for the whole load and shown again only from onResourceReady.
    	if (adTagView != null) {
    		adTagView.setVisibility(GONE);
		}
        if (imageView != null) {
            // The RESULT strategy keeps the transformed image on disk. The error and placeholder
            // images use the same drawable.
            DrawableRequestBuilder<String> builder = Glide.with(getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.image_place_holder)
                    .placeholder(R.drawable.image_place_holder)
                    .centerCrop()
                    .listener(new ImeGlideModule.EmptyRequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							if (adTagView != null) {
								adTagView.setVisibility(GONE);
							}
							return super.onException(e, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        	if (adTagView != null) {
								// Colour, text size and background are changed only when AdStyle
								// supplies a value; otherwise the layout's own styling stays.
								adTagView.setVisibility(hideAdTag ? GONE : VISIBLE);
								if (AdStyle.getAdTagTextColor() != null) {
									adTagView.setTextColor(AdStyle.getAdTagTextColor());
								}
								final Float adTagTextSize = AdStyle.getAdTagTextSize();
								if (adTagTextSize != null) {
									adTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, adTagTextSize);
								}
								final Integer adTagBackground = AdStyle.getAdTagBackground();
								if (adTagBackground != null) {
									adTagView.setBackgroundResource(adTagBackground);
								}
							}

							// Records the URL shown on the card view itself.
							// loadImageWithThumbnail compares this tag with the plain image URL to
							// decide whether it can reuse the current drawable as its placeholder.
							setTag(url);
                            if (callback != null) {
                                callback.onImageLoaded(resource);
                            }
                            return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                        }
                    });
            // The size override applies only when both sides are set. With either side unset,
            // Glide takes the size from the view.
            if (overrideHeight != AdStyle.SIZE_NOT_SET && overrideWidth != AdStyle.SIZE_NOT_SET) {
                builder.override(overrideWidth, overrideHeight);
            }
            builder.into(imageView);
        }
    }

    private void loadImageWithThumbnail(String largeImageUrl, String originUrl, @Nullable final ImageLoadedCallback callback) {
		if (adTagView != null) {
			adTagView.setVisibility(GONE);
		}
        if (imageView != null) {
            // An IllegalArgumentException or OutOfMemoryError raised while building or starting
            // the request is caught and dropped here, and no callback runs then.
            try {
                // The large URL loads without animation, so the image doesn't fade in over the
                // placeholder or thumbnail.
                DrawableRequestBuilder<String> builder = Glide.with(getContext())
                        .load(largeImageUrl)
                        .dontAnimate()
                        .dontTransform()
                        .error(R.drawable.image_place_holder);

                boolean drawableAvailable = false;
                Object tag = getTag();
                // The current drawable is reused only if the card's last finished plain load was
                // this same URL and its bitmap is still live, since a recycled bitmap can't be
                // drawn.
                if (tag != null && tag.equals(originUrl)) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof GlideBitmapDrawable) {
                        Bitmap bitmap = ((GlideBitmapDrawable)drawable).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            drawableAvailable = true;
                            builder.placeholder(drawable);
                        }
                    }
                }
                // Otherwise the plain URL is loaded as a thumbnail request and shown until the
                // large image arrives.
                if (!drawableAvailable) {
                    builder.placeholder(R.drawable.image_place_holder)
                            .thumbnail(Glide.with(getContext())
                                    .load(originUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                    .dontAnimate()
                                    .dontTransform()
                                    .centerCrop());
                }
                // The large result is cached on disk but kept out of the memory cache.
                builder.centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(true)
                        .listener(new ImeGlideModule.EmptyRequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
								if (adTagView != null) {
									adTagView.setVisibility(GONE);
								}
								return super.onException(e, model, target, isFirstResource);
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            	if (adTagView != null) {
									adTagView.setVisibility(hideAdTag ? GONE : VISIBLE);
									if (AdStyle.getAdTagTextColor() != null) {
										adTagView.setTextColor(AdStyle.getAdTagTextColor());
									}
									final Float adTagTextSize = AdStyle.getAdTagTextSize();
									if (adTagTextSize != null) {
										adTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, adTagTextSize);
									}
									final Integer adTagBackground = AdStyle.getAdTagBackground();
									if (adTagBackground != null) {
										adTagView.setBackgroundResource(adTagBackground);
									}
								}
                                // Unlike loadImage, a successful load here doesn't set the card
                                // tag, so the next reuse check still compares against the last
                                // plain load.
                                if (callback != null) {
                                    callback.onImageLoaded(resource);
                                }
                                return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                            }
                        });
                if (overrideHeight != AdStyle.SIZE_NOT_SET && overrideWidth != AdStyle.SIZE_NOT_SET) {
                    builder.override(overrideWidth, overrideHeight);
                }
                builder.into(imageView);
            } catch (IllegalArgumentException | OutOfMemoryError ex) {
                // ignored
            }
        }

    }

    /**
     * These views are null unless the inflated layout contains the matching ids.
     */
    protected ImageView imageView;
	protected AppCompatTextView adTagView;
	protected ImageView subScriptView;
    /**
     * These stay SIZE_NOT_SET unless a subclass sets them. Both must be set for a load to use a
     * fixed size.
     */
    protected int overrideHeight = AdStyle.SIZE_NOT_SET;
    protected int overrideWidth = AdStyle.SIZE_NOT_SET;
}
