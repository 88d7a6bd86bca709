/*
 * Saves emoji icons into a private emoji_icon folder and shares them through a send intent.
 * saveEmojiIcon loads the item's URI with Glide and branches on its type. Still images arrive as a
 * center-cropped bitmap that is written as JPEG, with PNG sources flattened onto white first,
 * while GIFs arrive as raw bytes that are written unchanged. Both paths name the file from the
 * item's path with slashes turned into underscores, and report the result through
 * EmojiIconSaveListener from Glide's callback. getEmojiIconDir is also used by the history store
 * to locate these files.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralerix.plugin.manager.App;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EmojiIconFiles {

    private static final String TAG = EmojiIconFiles.class.getSimpleName();

    /**
     * Builds the FileProvider authority from the app package name plus a fixed suffix. It has to
     * match the authority declared for the provider, or content URIs built with it will not
     * resolve.
     */
    public static String getFileProviderAuthority() {
        return App.getAppContext().getPackageName() + ".provider.files";
    }

    /**
     * Types other than IMAGE and GIF start no load and never call the listener.
     */
    public static void saveEmojiIcon(final Context context, final EmojiIconCategory.EmojiIcon item, final EmojiIconSaveListener listener) {
        SilentLog.verbose(TAG, "saveEmojiIcon");
        if (item.getEmojiType() == EmojiResType.IMAGE) {
            Glide.with(context).load(item.getEmojiUri()).asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Flattening the path keeps the file directly inside the emoji folder,
                            // e.g. a/b/c.png becomes a_b_c.png, and then a_b_c.jpg below.
                            String fileName = item.getEmojiPath().replace("/", "_");
                            boolean isPng = false;
                            // PNG may carry transparency, which JPEG cannot hold, so the name
                            // switches to .jpg and the bitmap gets a white backing before
                            // encoding.
                            if (fileName.endsWith(".png")) {
                                isPng = true;
                                fileName = fileName.substring(0, fileName.length() - 4) + ".jpg";
                            }
                            File dir = getEmojiIconDir(context);
                            File file = new File(dir, fileName);
                            // An existing file is reused without rewriting, so a second save of
                            // the same item returns the earlier file.
                            if (!file.exists()) {
                                if (isPng) {
                                    Bitmap newBitmap = withBackgroundColor(bitmap, Color.WHITE);
                                    file = writeJpegFile(context, newBitmap, fileName);
                                    // Recycles only the copy made here and leaves the bitmap
                                    // handed in by Glide untouched.
                                    if (newBitmap != bitmap) {
                                        newBitmap.recycle();
                                    }
                                } else {
                                    file = writeJpegFile(context, bitmap, fileName);
                                }
                            }
                            if (listener != null) {
                                // file is null when writing failed, so listeners must handle a
                                // null file on this success path.
                                listener.onSaved(item, file);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
        } else if(item.getEmojiType() == EmojiResType.GIF) {
            Glide.with(context).load(item.getEmojiUri()).asGif().toBytes()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                            // GIF bytes are written as-is and, unlike the image path, overwrite
                            // any file with the same name.
                            String fileName = item.getEmojiPath().replace("/", "_");
                            File file = writeBytesFile(context, bytes, fileName);
                            if (listener != null) {
                                listener.onSaved(item, file);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
        }
    }

    /**
     * The URI goes in EXTRA_STREAM, so receiving apps read the image from that extra.
     */
    public static void shareEmojiIcon(Context context, Uri uri) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK on the chooser, the intent started, lets this start from a non-activity context.
        context.startActivity(Intent.createChooser(sendIntent,
                context.getString(com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R.string.emoji_sending_chooser_title))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Nullable
    private static File writeJpegFile(@NonNull Context context, Bitmap bitmap, String fileName) {
        File dir = getEmojiIconDir(context);
        File file = new File(dir, fileName);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] buf = baos.toByteArray();

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(buf);
            bos.flush();
            bos.close();
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The output keeps the source size. Drawing the source at 0,0 over the solid fill leaves the
     * fill visible only where the source is transparent.
     */
    private static Bitmap withBackgroundColor(Bitmap origin, @ColorInt int color) {
        // a new mutable bitmap is needed, a Canvas cannot draw on an immutable one
        Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(origin, 0, 0, null);
        return result;
    }

    @Nullable
    private static File writeBytesFile(@NonNull Context context, byte[] bytes, String fileName) {
        File dir = getEmojiIconDir(context);
        File file = new File(dir, fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(bytes);
            bos.flush();
            bos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the emoji_icon folder under the app's internal files directory on first use, then
     * returns it to the writers and to the history loader alike.
     */
    public static File getEmojiIconDir(Context context) {
        File dir = new File(context.getFilesDir().getPath(), "emoji_icon");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public interface EmojiIconSaveListener {
        void onSaved(EmojiIconCategory.EmojiIcon item, File file);

        void onError(Throwable e);
    }
}
