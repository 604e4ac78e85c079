/*
 * STAND-IN for CropImageView of com.theartofdev.edmodo:android-image-cropper, which no registry here
 * serves (its successor needs newer AndroidX than this build has). The plainest cropper that keeps
 * the app's calls: it shows the picked image, rotates it, and crops the largest centred rectangle of
 * the set aspect ratio. Members are named as the app calls them: n = aspect ratio, m = rotate,
 * CropResult.a = the cropped bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropShape { RECTANGLE, OVAL }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop. */
    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** The cropped bitmap, or null when there was no image. */
        public Bitmap a() {
            return bitmap;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap image;
    private int aspectX = 1, aspectY = 1;
    private int maxZoom = 4;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean autoZoomEnabled = true;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Decodes the image off the main thread and shows it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // no image: the crop then gives a null bitmap
            }
            final Bitmap result = decoded;
            main.post(() -> {
                image = result;
                setImageBitmap(result);
            });
        }).start();
    }

    /** Sets the aspect ratio of the crop. */
    public void n(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
    }

    /** Rotates the image clockwise by the given degrees. */
    public void m(int degrees) {
        if (image == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        setImageBitmap(image);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Crops the largest centred rectangle of the aspect ratio and hands it to the listener. */
    public void getCroppedImageAsync() {
        final Bitmap source = image;
        main.post(() -> {
            Bitmap cropped = null;
            if (source != null) {
                int width = source.getWidth(), height = source.getHeight();
                int w = Math.min(width, height * aspectX / aspectY);
                int h = Math.min(height, w * aspectY / aspectX);
                cropped = Bitmap.createBitmap(source, (width - w) / 2, (height - h) / 2, w, h);
            }
            if (listener != null) listener.onCropImageComplete(this, new CropResult(cropped));
        });
    }

    public CropShape getCropShape() { return cropShape; }

    public void setCropShape(CropShape cropShape) { this.cropShape = cropShape; }

    public int getMaxZoom() { return maxZoom; }

    public void setMaxZoom(int maxZoom) { this.maxZoom = maxZoom; }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) { this.autoZoomEnabled = autoZoomEnabled; }
}
