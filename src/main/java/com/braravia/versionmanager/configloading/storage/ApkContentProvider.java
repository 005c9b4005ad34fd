/*
 * Lets other apps read one file, NewVersion.apk in the app's internal files directory, through a
 * content URI built from the package name. onCreate creates an empty copy of that file if it is
 * missing, so openFile has something to open before any download. getType maps a URI ending in
 * ".apk" to the package-archive MIME type. openFile ignores the URI path and always opens that
 * same file, and every other data operation throws.
 */
package com.braravia.versionmanager.configloading.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Content provider to provide access to the /data/ folder to read the new Apk file
 */
public class ApkContentProvider extends ContentProvider {

    /**
     * Maps a URI suffix to a MIME type for getType; ".apk" is the only entry.
     */
    private static final HashMap<String, String> mimeTypes = new HashMap<String, String>();
    static {
        mimeTypes.put(".apk", "application/vnd.android.package-archive");
    }
    private static Uri contentUri;

    /**
     * The URI is cached in a static field on the first call, so the context passed to later calls
     * is ignored and the first package name is kept.
     */
    public static Uri getContentUri(Context context) {
        if (contentUri == null) {
            contentUri = Uri.parse("content://"+context.getPackageName()+".version.manager.provider/");
        }
        return contentUri;
    }

    @Override
    public boolean onCreate() {
        boolean successful;

        try
        {
            File defaultNewVersion = new File(getContext().getFilesDir(), "NewVersion.apk");
            // Creates an empty placeholder when none exists, so openFile does not throw
            // FileNotFoundException before a real APK has been written.
            if (!defaultNewVersion.exists())
                defaultNewVersion.createNewFile();
            Log.i("TCV", "CONTENT_URI " +getContentUri(getContext()));
            getContext().getContentResolver().notifyChange(getContentUri(getContext()), null);
            successful = true;
        }
        catch (Exception e)
        {
            // Any failure here, including a failed file creation, makes onCreate report the
            // provider as not created.
            successful = false;
            e.printStackTrace();
        }

        return successful;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public String getType(Uri uri) {

        String uriString = uri.toString();

        for (String extension : mimeTypes.keySet()) {
            if (uriString.endsWith(extension))
                return mimeTypes.get(extension);
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

    // /data/data/YOUR_PACKAGE/files/
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        // The URI only feeds the exception message; whatever path is requested, this file is the
        // one served.
        File f = new File(getContext().getFilesDir(), "NewVersion.apk");
        if (!f.exists()) {
            throw new FileNotFoundException(uri.getPath());}

        // Opened read-write whatever the requested mode is.
        return(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_WRITE));
    }
}
