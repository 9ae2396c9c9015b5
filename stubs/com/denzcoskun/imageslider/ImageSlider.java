// Stand-in for the image slider library's ImageSlider: a view library that is not served here; a row of the slide images that scrolls sideways.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import java.util.List;

public class ImageSlider extends HorizontalScrollView {
    private final LinearLayout row;
    private ItemClickListener listener;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    // Each image is as high as the slider; a tap on image N reports N.
    public void setImageList(List<SlideModel> slides) {
        row.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            int position = i;
            ImageView image = new ImageView(getContext());
            image.setImageResource(slides.get(i).getImageResId());
            image.setAdjustViewBounds(true);
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            });
            row.addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
