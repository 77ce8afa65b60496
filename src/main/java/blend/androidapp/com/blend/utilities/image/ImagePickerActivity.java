/*
 * Opens the camera or gallery through EasyImage and shows the picked photo, scaled down when its
 * longer side exceeds 1024 pixels and passed through BitmapUtils.rotateImageIfRequired. The user
 * can rotate the image, and Done uploads it to the profile endpoint as a base64 JPEG data URI.
 * onCreate reads the IMAGE_SOURCE extra, onActivityResult receives the file,
 * resizeImageAndSetBitmap fills bitmapIcon, and onClick drives rotation, upload or cancel. A
 * matching response in onResponse updates MyProfile, shows a toast and finishes with RESULT_OK one
 * second later. Pick errors and cancellations finish without setting a result.
 */
package blend.androidapp.com.blend.utilities.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.network.CallParams;

import java.io.File;
import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.network.CocoonJsonRequest;
import net.obdanor.template.utilities.image.CocoonActivity;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;

public class ImagePickerActivity extends CocoonActivity implements View.OnClickListener {

    //getting request code from receiver
    public static final String IMAGE_SOURCE = "image_source";
    /**
     * CAMERA and GALLERY are also handed to EasyImage as its type value; ImageHelperActivity sends
     * them through openCamera and openGallery.
     */
    public static final int CAMERA = 1;
    public static final int GALLERY = 0;
    public static final String BACKGROUND_RESOURCE = "background_resource";
    public float IMAGE_SIZE = 0.2f;
    private static final int MAX_IMAGE_SIDE = 1024;
    private static final int MINIMUM_WIDTH = 600;
    /**
     * The image that Done uploads; it stays null until a pick succeeds, and each rotation replaces
     * it.
     */
    private Bitmap bitmapIcon;
    /**
     * Created only after a successful upload response, to post the delayed finish.
     */
    private Handler handler;
    private ImageView capturedImage;
    private static final String PROFILE_URL = "https://api.appservice.example/api/bars/employee_profile/my/";
    // response tag for the profile photo request: method code followed by the url
    private static final String IMAGE_REQUEST_CODE = "1" + PROFILE_URL;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_picker);
        //initialising views
        initViewsAndData();
        //showing the current bitmap in the captured image view
        capturedImage.setImageBitmap(bitmapIcon);
        //opening camera or gallery
        openImageSource( getIntent().getIntExtra(IMAGE_SOURCE, CAMERA));
    }


    /**
     * An unknown source value opens nothing and leaves the screen empty; a missing extra becomes
     * CAMERA in onCreate.
     */
    private void openImageSource(int imageSource) {
        switch (imageSource) {
            case GALLERY:
                EasyImage.openGallery(ImagePickerActivity.this, imageSource);
                break;
            case CAMERA:
                EasyImage.openCamera(ImagePickerActivity.this, imageSource);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending RESULT_OK and finish posted by handlePhotoResponse if the activity
        // pauses within its one-second delay.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


    //init views and data
    private void initViewsAndData() {

        findViewById(R.id.mainView).setBackgroundColor(ContextCompat.getColor(this, R.color.grey_light3));
        capturedImage = findViewById(R.id.capturedImage);

        ImageView rotateRightButton = findViewById(R.id.rotateRightIcon);
        TextView doneButton = findViewById(R.id.doneText);
        TextView cancelText = findViewById(R.id.cancelText);

        //adding onclick listener
        rotateRightButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rotateRightIcon) {
            //rotating icon right side at 90 degree angle.
            if (capturedImage.getDrawable() != null) {
                // Reads the bitmap back from the view, relying on the drawable being the
                // BitmapDrawable set by setImageBitmap; each tap turns it another 90 degrees and
                // makes the result the new upload source.
                bitmapIcon = BitmapUtilities.rotateBitmap(((BitmapDrawable) capturedImage.getDrawable()).getBitmap(), 90);
                capturedImage.setImageBitmap(bitmapIcon);
            }
        } else if (v.getId() == R.id.doneText) {
            setImageResult();
        } else if (v.getId() == R.id.cancelText) {
            // Cancel returns RESULT_CANCELED without uploading anything.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void setImageResult() {
        // With no picked image, Done does nothing.
        if (bitmapIcon != null){
            saveImage();
        }
    }


    private void saveImage() {
        try {
            //converting bitmap to string
            String iconString = BitmapUtilities.convertToString(bitmapIcon, Bitmap.CompressFormat.JPEG);

            JSONObject params = new JSONObject();
            // The data URI prefix declares JPEG, matching the compression format used for the
            // conversion above.
            params.put("profile_photo", "data:image/jpeg;base64," + iconString);

            // The progress dialog opened here is closed either in handlePhotoResponse or in the
            // catch below.
            showBlendDialog();

           // Keep this method value consistent with the leading "1" of IMAGE_REQUEST_CODE, since
           // onResponse routes the reply only when its tag equals that constant.
           CocoonJsonRequest.with(PROFILE_URL, ImagePickerActivity.this)
                .method(1)
                .headers(CallParams.getHeadersWithBar())
                .jsonObject(CallParams.putNameSurnameAndColor(params))
                .callAsync();


        } catch (Exception e) {
            // Any failure while encoding, building the JSON or starting the request lands here;
            // the activity stays open, so Done can be pressed again.
            e.printStackTrace();
            hideBlendDialog();
            Toast.makeText(ImagePickerActivity.this, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // EasyImage reports the outcome through one of three callbacks; the error and cancel paths
        // finish without calling setResult, so the caller receives RESULT_CANCELED.
        EasyImage.handleActivityResult(requestCode, resultCode, intent, ImagePickerActivity.this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Some error handling
                Toast.makeText(ImagePickerActivity.this, getString(R.string.image_pick_error), Toast.LENGTH_SHORT).show();
                finish();
            }

            // Only the first returned file is used.
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                //resize image
                resizeImageAndSetBitmap(imageFiles.get(0));
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling
                finish();
            }
        });
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void resizeImageAndSetBitmap(File imageFile) {
        bitmapIcon = BitmapUtilities.convertToBitmap(imageFile);

        //converting to uri
        Uri selectedImageUri = Uri.fromFile(imageFile);

        //getting height and width of image
        int height = bitmapIcon.getHeight();
        int width = bitmapIcon.getWidth();
        // The longer side decides the scaling: a 3000 by 2000 photo gives max 3000, which is above
        // 1024, so resize gets 1024 / 3000, about 0.341. A longer side of exactly 1024 is left as
        // is.
        int max = height < width ? width : height;
        //if image is greater then 1024 x 1024 then resizing
        if (max > MAX_IMAGE_SIDE) {
            bitmapIcon = BitmapUtilities.resize(bitmapIcon, calculateResizeFactor(max));
        }

        //setting rotated image in imageView
        bitmapIcon = BitmapUtils.rotateImageIfRequired(ImagePickerActivity.this, bitmapIcon, selectedImageUri);
        // The rotation step receives the original file's Uri together with the already resized
        // bitmap, and its output becomes both the preview and the upload source.
        capturedImage.setImageBitmap(bitmapIcon);
    }



    @Override
    public <T> void onResponse(T  response, String requestTag) {
        // Tags other than IMAGE_REQUEST_CODE are ignored here.
        switch (requestTag) {
            case IMAGE_REQUEST_CODE:
                handlePhotoResponse((JSONObject) response);
                break;
        }
    }


    private void handlePhotoResponse(JSONObject response) {
        // Closes the dialog opened in saveImage before the profile is updated from the response
        // body.
        hideBlendDialog();
        MyProfile.updateProfile(response);
        Toast.makeText(this, getString(R.string.profile_photo_changed), Toast.LENGTH_SHORT).show();
        // RESULT_OK and finish run one second after the toast, unless onPause has removed the
        // callback first.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 1000);
    }

    /**
     * Returns the scale that brings the longer side down to MAX_IMAGE_SIDE; the caller passes only
     * values above 1024, so the factor is below 1, for example 2048 gives 0.5.
     */
    public float calculateResizeFactor(int max) {
        return (float) MAX_IMAGE_SIDE / max;
    }

}
