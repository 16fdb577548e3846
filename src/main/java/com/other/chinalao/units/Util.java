/*
 * Static helpers with no shared state. They show toasts, including from threads off the UI thread,
 * and check whether a package is installed. They encode bitmaps as PNG bytes or JPEG base64 and
 * read this app's version name through the Application. Finally, they decode an image uri at a
 * reduced size and turn a file or content uri into a file path.
 */
package com.other.chinalao.units;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.other.chinalao.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    /**
     * The toast uses LENGTH_SHORT and must be called on a thread with a looper, normally the UI
     * thread.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * showToast for callers off the UI thread.
     */
    public static void ThreadShowToast(final Activity activity, final String msg) {
        // runOnUiThread runs the toast at once when the caller is already on the UI thread;
        // otherwise it posts the toast to that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity, msg);
            }
        });
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false; flag 0 asks for no extra package details.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored by the encoder.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress because compress still needs the pixels; a caller that
        // passes true must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * versionName of this app, read through the Application, so no Context is needed.
     */
    public static String getCurrentVerName() {
        Context context = app.getMyApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a version name that could not be read.
            return "";
        }
    }

    /**
     * The image at uri, decoded at a reduced sample size and scaled to width x height.
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri, int height, int width) throws IOException {
        // Parameters come in the order height, then width.
        ContentResolver resolver = activity.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the size, so no pixel memory is allocated yet.
        options.inJustDecodeBounds = true;
        InputStream input = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        // A stream that is not a decodable image leaves the size at -1, which becomes an
        // IOException here instead of a null bitmap later.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + uri);
        }
        options.inJustDecodeBounds = false;
        // The smaller of the two ratios is used, so neither side falls below its target;
        // Math.max(...,1) avoids dividing by zero. For example, 4000x3000 with width 800 and
        // height 600 gives min(5,5)=5, which the decoder rounds down to the power of two 4,
        // decoding 1000x750.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(width, 1), options.outHeight / Math.max(height, 1)));
        // The stream is opened again because the size pass has already consumed the first one.
        input = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        // A width or height of 0 or less skips scaling and returns the sampled bitmap as it is.
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * The image file at imgPath, or the bitmap when imgPath is empty, as JPEG in base64.
     */
    public static String imgToBase64(String imgPath, Bitmap bitmap) {
        // A non-empty path takes precedence over the passed bitmap.
        if (!EmptyUtil.isEmpty(imgPath)) {
            bitmap = BitmapFactory.decodeFile(imgPath);
        }
        // Returns null when the file cannot be decoded, or when there is neither a path nor a
        // bitmap.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        // NO_WRAP keeps the base64 text on one line, with no newline every 76 characters.
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file path behind a file or content uri; null when there is none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A content uri is resolved through the media DATA column of its first row; any other
            // scheme falls through and returns null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && index > -1) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return path;
    }
}
