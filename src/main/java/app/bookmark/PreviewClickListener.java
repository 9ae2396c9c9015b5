/*
 * Opens a full-screen, zoomable preview of one bookmarked image when its thumbnail is tapped. The
 * path is read at click time from the ObjectRef shared with the row's other listeners, not when
 * the listener is built. The dialog's context comes from the adapter, and a close icon in the
 * dialog layout dismisses it.
 */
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

public final class PreviewClickListener implements View.OnClickListener {

    public final ThumbnailAdapter adapter;
    public final Ref.ObjectRef<String> item;


    public PreviewClickListener(final ThumbnailAdapter adapter, final Ref.ObjectRef<String> item) {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public final void onClick(View view) {
        String path = item.element;

        Dialog dialog = new Dialog(adapter.context, R.style.FullScreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_product_dialog_full_screen);
        Window window = dialog.getWindow();
        View found = dialog.findViewById(R.id.imgDisplay);
        Intrinsics.checkNotNullExpressionValue(found, "dialog.findViewById(R.id.imgDisplay)");
        TouchImageView image = (TouchImageView) found;
        // checkNotNull throws here if the dialog has no window, before its attributes are read.
        Intrinsics.checkNotNull(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen behind the dialog is not blurred.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(attributes);
        // The dialog fills the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The literal text "null" is treated as no image, which leaves the view empty instead of
        // parsing that text as a URI.
        if (!Intrinsics.areEqual(path, "null")) {
            image.setImageURI(Uri.parse(path));
        }

        ImageView closeImage = dialog.findViewById(R.id.close_image);
        closeImage.setOnClickListener(new DialogDismissListener(dialog));

        dialog.show();
    }


}
