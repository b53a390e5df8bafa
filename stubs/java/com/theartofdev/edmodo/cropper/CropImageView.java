// Stand-in for Android-Image-Cropper 2.x: only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a loaded image and crops it to the largest centred square. There is no crop window to
 * drag; loading and cropping both run on the calling thread.
 */
public class CropImageView extends FrameLayout {
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private final ImageView imageView;
    private Bitmap bitmap;
    private Exception loadError;
    private OnGetCroppedImageCompleteListener croppedImageListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub always answers RECTANGLE, whatever shape the layout sets, whereas the library
     * returns the crop shape configured for the view, such as OVAL.
     */
    public CropShape getCropShape() {
        return CropShape.RECTANGLE;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        croppedImageListener = listener;
    }

    public void setImageUriAsync(Uri uri) {
        bitmap = null;
        loadError = null;
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not a decodable image: " + uri);
            }
        } catch (Exception e) {
            bitmap = null;
            loadError = e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // The bitmap is already decoded (or the load already failed).
                }
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    public void getCroppedImageAsync() {
        Bitmap cropped = null;
        Exception error = null;
        if (bitmap == null) {
            error = new IllegalStateException("No image loaded", loadError);
        } else {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int left = (bitmap.getWidth() - side) / 2;
            int top = (bitmap.getHeight() - side) / 2;
            try {
                cropped = Bitmap.createBitmap(bitmap, left, top, side, side);
            } catch (RuntimeException e) {
                error = e;
            }
        }
        // The listener runs before getCroppedImageAsync returns, while the library crops on a
        // background task and calls it later on the UI thread.
        if (croppedImageListener != null) {
            croppedImageListener.onGetCroppedImageComplete(this, cropped, error);
        }
    }
}
