/*
 * Displays in a TouchImageView the Bitmap passed as the "BitmapImage" parcelable extra, or the
 * icon_lock drawable when that extra is absent. Any failure while loading is only logged, which
 * leaves the view without an image.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.garrelix.udsprovider.Utils.TouchImageView;

public class ShowImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showimage);
        TouchImageView image = (TouchImageView) findViewById(R.id.image);

        // show the bitmap passed in the intent, or the lock icon when none was passed
        try {

            // Returns null when the key is absent. A parcelable of another type throws
            // ClassCastException on this assignment, which the catch only prints.
            Bitmap bitmap = getIntent().getParcelableExtra("BitmapImage");
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                Bitmap lockBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_lock);
                image.setImageBitmap(lockBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
