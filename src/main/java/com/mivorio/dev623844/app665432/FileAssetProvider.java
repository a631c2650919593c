/*
 * Serves files from the app's assets through a read-only content provider. The URI path, minus its
 * leading slash, names the asset. Both open methods return an AssetFileDescriptor from
 * AssetManager. query returns a one-row cursor with display name, size when known, MIME type and
 * data columns. Every entry is reported as image/jpeg; insert, update and delete change nothing.
 */
package com.mivorio.dev623844.app665432;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
        /**
         * Set once in onCreate and shared by the open and query methods.
         */
        private AssetManager assets;

        private static String getUnableToOpenMessage(Uri uri) {
                return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
        }

        public String getType(Uri uri) {
                // Same type for any URI, whatever the asset holds.
                return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
                return null;
        }

        public boolean onCreate() {
                assets = getContext().getAssets();
                return true;
        }

        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
                String imageName = uri.getPath().substring(1);

                if (imageName == null) {
                        throw new FileNotFoundException(getUnableToOpenMessage(uri));
                }

                try {
                        // AssetManager.openFd throws IOException for a missing asset or one stored
                        // compressed in the package.
                        return assets.openFd(imageName);
                } catch (IOException e) {
                        // Rethrown as FileNotFoundException, the exception the open methods
                        // declare.
                        throw new FileNotFoundException(getUnableToOpenMessage(uri));
                }
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) {
                return null;
        }

        /**
         * Opens the same way as openAssetFile, whatever the MIME filter and options.
         */
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
                String imageName = uri.getPath().substring(1);

                if (imageName == null) {
                        throw new FileNotFoundException(getUnableToOpenMessage(uri));
                }

                try {
                        return assets.openFd(imageName);
                } catch (IOException e) {
                        throw new FileNotFoundException(getUnableToOpenMessage(uri));
                }
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // Zero stands for an unknown size, including a failed open.
                long fileSize = 0L;
                String imageName = uri.getPath().substring(1);

                try {
                        if (imageName != null) {
                                AssetFileDescriptor assetFd = assets.openFd(imageName);

                                if (assetFd != null) {
                                        fileSize = assetFd.getLength();
                                        // The descriptor is opened only to read its length, then
                                        // closed.
                                        assetFd.close();
                                }
                        }
                } catch (IOException e) {
                        fileSize = 0L;
                }

                String[] cursorHeaders;

                // When the size is 0 the size column is left out entirely, so an empty asset also
                // reports no size.
                if (fileSize == 0L) {
                        cursorHeaders = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA};
                } else {
                        cursorHeaders = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA};
                }

                MatrixCursor cursor = new MatrixCursor(cursorHeaders);

                if (fileSize == 0L) {
                        // The display name and data columns both hold the URI's last segment, such
                        // as a.jpg.
                        cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
                } else {
                        cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
                }

                return cursor;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
        }
}
