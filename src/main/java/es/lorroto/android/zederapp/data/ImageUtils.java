package es.lorroto.android.zederapp.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils
{
    // Longest side, in pixels, of a picture that is uploaded
    private static final int MAX_SIZE = 1280;

    /**
     * Turns the picture upright by the orientation the camera wrote into the source file's EXIF
     * data. A file without that data, or one that can't be read, leaves the picture as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String filePath)
    {
        int degrees;
        try
        {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e)
        {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the picture down, keeping its proportions, so that its longest side is at most
     * MAX_SIZE pixels. A smaller picture is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap)
    {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIZE)
        {
            return bitmap;
        }
        float scale = (float) MAX_SIZE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
