// Stands in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper), which is not available here.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}
