/*
 * Deletes the bookmark image at the stored path, removes entry position from the adapter's
 * imagePaths and redraws the list.
 */
package app.bookmark;

import android.view.View;

import java.io.File;

import kotlin.jvm.internal.Ref;

/**
 * Deletes one bookmarked image file and removes its card.
 */
public final class DeleteClickListener implements View.OnClickListener {

    public final ThumbnailAdapter adapter;
    /**
     * A Kotlin Ref box: the path is read from item.element when the click happens, not when the
     * listener is built.
     */
    public final Ref.ObjectRef<String> item;
    public final int position;

    public DeleteClickListener(final ThumbnailAdapter adapter, final Ref.ObjectRef<String> item, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        new File(item.element).delete();
        adapter.imagePaths.remove(position);
        adapter.notifyDataSetChanged();
    }
}
