/*
 * Lets the user crop an image whose URI string comes in the launching intent, then passes the
 * cropped bitmap to the caller through a static field and finishes with RESULT_OK. The
 * whichactivity extra chooses the field, compared ignoring case: "Ediprofile" fills
 * EditProfileActivity.croppedBitmap and "Signup" fills SignUpActivity.saveBitmapSignUp. Cropping
 * is asynchronous: the crop button starts it, and onGetCroppedImageComplete receives the bitmap or
 * the error.
 */
package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageActivity extends Activity implements CropImageView.OnGetCroppedImageCompleteListener, View.OnClickListener {
	private CropImageView mCropImageView;
	Button btn_cropimage, btn_cancel;
	String stringUri = "";
	String whichacti = "";
	Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		mCropImageView = (CropImageView) findViewById(R.id.cropImageView);
		btn_cropimage = (Button) findViewById(R.id.btn_cropimage);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_cropimage.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Register listener
		mCropImageView.setOnGetCroppedImageCompleteListener(this);

		try {
			stringUri = getIntent().getStringExtra("ImageUri");
			whichacti = getIntent().getStringExtra("whichactivity");

			// If the ImageUri extra is missing, stringUri is null and this call throws; the catch
			// below swallows it and the view stays without an image.
			if (!stringUri.equalsIgnoreCase("")) {
				imageUri = Uri.parse(stringUri);
				mCropImageView.setImageUriAsync(imageUri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
		if (error == null) {

			if (whichacti.equalsIgnoreCase("Ediprofile")) {
				// With an oval crop shape, the rectangular crop is turned into an oval bitmap
				// before it is stored.
				if (mCropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
					bitmap = CropImage.toOvalBitmap(bitmap);
				}
				EditProfileActivity.croppedBitmap = bitmap;

			} else if (whichacti.equalsIgnoreCase("Signup")) {
				if (mCropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
					bitmap = CropImage.toOvalBitmap(bitmap);
				}
				SignUpActivity.saveBitmapSignUp = bitmap;

			}

			// The result intent carries no data, so the caller has to read the bitmap from its own
			// static field.
			Intent in = new Intent();
			setResult(RESULT_OK, in);
			finish();
		} else {
			Log.e("AIC", "Failed to crop image", error);
			Toast.makeText(CropImageActivity.this, "Image crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_cancel) {
			Intent in = new Intent();
			// The static bitmap field is left unchanged.
			setResult(RESULT_CANCELED, in);
			finish();

		} else if (v == btn_cropimage) {
			// Only starts the crop; the bitmap arrives later in onGetCroppedImageComplete through
			// the listener registered in onCreate.
			mCropImageView.getCroppedImageAsync();
		}
	}
}
