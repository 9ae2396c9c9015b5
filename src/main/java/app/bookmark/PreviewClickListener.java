package app.bookmark;

import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ortiz.touchview.TouchImageView;
import com.pelrilix.sscmath.R;

import common.DialogDismissListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Opens the tapped image in a full-screen dialog with a zoomable view.
 */
public final class PreviewClickListener implements View.OnClickListener {

    public final ThumbnailAdapter adapter;
    public final Ref.ObjectRef<String> item;


    public PreviewClickListener(final ThumbnailAdapter adapter, final Ref.ObjectRef<String> item) {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public final void onClick(View view) {
        ThumbnailAdapter adapter = this.adapter;
        String path = (String) item.element;

        Dialog pd = new Dialog(adapter.context, R.style.FullScreen);

        // The window feature has to be requested before the content view is set, or Android
        // throws.
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setContentView(R.layout.layout_product_dialog_full_screen);
        Window window = pd.getWindow();
        View found = pd.findViewById(R.id.imgDisplay);
        Intrinsics.checkNotNullExpressionValue(found, "dialognew.findViewById(R.id.imgDisplay)");
        TouchImageView image = (TouchImageView) found;
        Intrinsics.checkNotNull(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind is not blurred.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(attributes);
        Window dialogWindow = pd.getWindow();
        Intrinsics.checkNotNull(dialogWindow);
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen.
        dialogWindow.setLayout(-1, -1);
        if (!Intrinsics.areEqual(path, "null")) {
            image.setImageURI(Uri.parse(path));
        }

        ImageView closeImage = (ImageView) pd.findViewById(R.id.close_image);
        // The close icon dismisses this dialog.
        closeImage.setOnClickListener(new DialogDismissListener(pd));

        pd.show();
    }


}
