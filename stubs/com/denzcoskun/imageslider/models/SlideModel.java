// Stand-in for the image slider library's SlideModel: a view library that is not served here; one slide, a drawable.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final int imageResId;

    public SlideModel(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
