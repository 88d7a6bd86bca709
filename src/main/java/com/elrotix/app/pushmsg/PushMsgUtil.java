package com.elrotix.app.pushmsg;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PushMsgUtil {
    /** The time format of startTime/endTime, as FixedPushMsgManager writes them. */
    private static final String TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /**
     * @return the time in millis, or 0 when the string is missing or not in the push format
     */
    public static long getTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe. Text after
            // the seconds is ignored by parse(String).
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            // 0 is also the epoch, so a caller cannot tell a failed parse from that instant.
            return 0;
        }
    }

    public static String getTimeString(long time) {
        // Milliseconds are dropped, so getTime(getTimeString(t)) gives t rounded down to the whole
        // second.
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(time));
    }

    /**
     * Adds the asset paths of all files under dir (sub folders included) to out.
     *
     * @return false when dir cannot be listed
     */
    public static boolean listAssetFiles(AssetManager assets, String dir, ArrayList<String> out) {
        String[] names;
        try {
            names = assets.list(dir);
        } catch (IOException e) {
            return false;
        }
        // A null listing counts as a failed one.
        if (names == null) {
            return false;
        }
        for (String name : names) {
            String path = dir + "/" + name;
            String[] children;
            try {
                // A path with no children is taken as a file, so an empty folder is added to out
                // as a path.
                children = assets.list(path);
            } catch (IOException e) {
                children = null;
            }
            if (children != null && children.length > 0) {
                // The result of the nested call is not checked.
                listAssetFiles(assets, path, out);
            } else {
                out.add(path);
            }
        }
        return true;
    }

    /**
     * @return the file's UTF-8 text, or null when it cannot be read
     */
    public static String readJsonStringFromFile(AssetManager assets, String path) {
        InputStream in = null;
        try {
            in = assets.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4096-byte chunks until read() returns -1.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
