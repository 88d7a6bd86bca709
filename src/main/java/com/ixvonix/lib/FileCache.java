/*
 * Stores one String per file in the app's internal files directory using Java serialization, and
 * reads it back. saveToFile swallows every I/O error, while loadFromFile logs and rethrows, so
 * only load failures reach the caller. Both join fileName to getFilesDir() with a plain slash, so
 * a name that contains a directory needs that directory to exist already.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.bralerix.plugin.manager.App;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCache {
    private static final String TAG = FileCache.class.getSimpleName();

    public static void saveToFile(@NonNull String content, @NonNull String fileName) {

        //file
        String cacheFile = App.getAppContext().getFilesDir().getAbsolutePath()
                + "/" + fileName;

        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(cacheFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(content);
            fileOutputStream.getFD().sync();

        } catch (IOException e) {
            // The caller is never told of the failure, and SilentLog discards the message, so the
            // stack trace is the only output.
            SilentLog.error(TAG, "Fail to save to file cache: "+ e);
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                SilentLog.error(TAG, "Fail to close file cache: "+ e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the first serialized object and casts it to String; a file holding another type ends
     * in a ClassCastException, which neither catch clause handles.
     */
    public static String loadFromFile(@NonNull String fileName) throws IOException, ClassNotFoundException {

        //file
        String cacheFile = App.getAppContext().getFilesDir().getAbsolutePath()
                + "/" + fileName;

        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // A missing file raises FileNotFoundException, which is an IOException, and is
            // rethrown below.
            fileInputStream = new FileInputStream(cacheFile);
            objectInputStream = new ObjectInputStream(fileInputStream);
            return (String) objectInputStream.readObject();

        } catch (IOException e) {
            SilentLog.error(TAG, "Fail to load from file cache: "+ e);
            e.printStackTrace();
            throw e;
        } catch (ClassNotFoundException e) {
            SilentLog.error(TAG, "Fail to load from file cache: "+ e);
            e.printStackTrace();
            throw e;
        } finally {
            // Close errors are only logged, so they never replace the value returned or the
            // exception thrown above.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                SilentLog.error(TAG, "Fail to close file cache: "+ e);
                e.printStackTrace();
            }
        }
    }
}
