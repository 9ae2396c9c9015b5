/*
 * Binds each bookmarked image path to a card that shows its thumbnail and a label taken from the
 * file name, with delete, share, open-page and preview handlers. The list and the topic name come
 * from BookmarkPageFragment, and the list instance is shared, not copied here. onCreateViewHolder
 * inflates a card and looks up its views once in ThumbnailHolder. onBindViewHolder then fills them
 * for a position and attaches fresh listeners, and the delete, share and preview listeners read
 * the path through one ObjectRef.
 */
package app.bookmark;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.sscmath.R;
import com.pelrilix.sscmath.bookmark.BookmarkFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {


    /**
     * Used to inflate rows and, through the listeners, to open dialogs and start the share
     * chooser.
     */
    public final Context context;
    public String fileName;
    public ArrayList<String> imagePaths;

    public ThumbnailAdapter(Context context, ArrayList<String> imageList, String fileName) {
        this.context = context;
        this.imagePaths = imageList;
        this.fileName = fileName;
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Each bind creates one mutable holder and hands it to the delete, share and preview
        // listeners, so they all see the same path.
        final Ref.ObjectRef<String> imagePath = new Ref.ObjectRef<>();
        String item = this.imagePaths.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "imagePaths.get(position)");
        imagePath.element = item;
        holder.thumbnail.setImageURI(Uri.parse(imagePath.element));
        // The size comes from static values on BookmarkFragment and is written into the existing
        // layout params before layout, so every card gets the same thumbnail size.
        holder.thumbnail.getLayoutParams().width = BookmarkFragment.thumbWidth;
        holder.thumbnail.getLayoutParams().height = BookmarkFragment.thumbHeight;

        // Defaults to page 1 and stays 1 whenever the file name cannot be parsed.
        final Ref.IntRef pageNumber = new Ref.IntRef();
        pageNumber.element = 1;

        // The file name carries the page number and the date, separated by underscores.
        holder.dateText.setText("");
        // Splits the whole path on underscores. "/d/Topic_7_A_B.png" gives ["/d/Topic", "7", "A",
        // "B.png"], so the label becomes "A B.png (Page - 7)" and the page is 7. An underscore
        // earlier in the path shifts every field. With fewer than four parts, get throws and the
        // label stays empty. If part 1 is not a number, the label is kept but the page stays 1,
        // because the text is set before parseInt runs.
        try {
            List<String> parts = StringsKt.split(imagePath.element, new String[]{"_"}, false, 0);
            holder.dateText.setText(parts.get(2) + " " + parts.get(3) + " (Page - " + parts.get(1) + ")");
            pageNumber.element = Integer.parseInt(parts.get(1));
        } catch (Exception ignored) {
        }





        // The delete listener also gets the position, which is fixed at bind time. The open
        // listener gets only the parsed page number.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, imagePath, position));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, imagePath));
        holder.openButton.setOnClickListener(new OpenPageClickListener(this, pageNumber));
        holder.thumbnail.setOnClickListener(new PreviewClickListener(this, imagePath));
    }


    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the card itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.hd_thumbnail_cardview, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(cont…      false\n            )");
        return new ThumbnailHolder(itemView);
    }


    /**
     * Holds the card's views, which are looked up once when the holder is created so that binding
     * does not search the layout again. Every id must exist in the card layout, or the non-null
     * checks throw.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView dateText;
        public AppCompatImageButton deleteButton;
        public AppCompatImageButton shareButton;
        public AppCompatImageButton openButton;



        public ThumbnailHolder(View itemLayoutView) {
            super(itemLayoutView);

            View found = itemLayoutView.findViewById(R.id.thumb_img);
            Intrinsics.checkNotNullExpressionValue(found, "itemLayoutView.findViewById(R.id.thumb_img)");
            this.thumbnail = (ImageView) found;
            found = itemLayoutView.findViewById(R.id.date_tv);
            Intrinsics.checkNotNullExpressionValue(found, "itemLayoutView.findViewById(R.id.date_tv)");
            this.dateText = (TextView) found;
            found = itemLayoutView.findViewById(R.id.btn_delete);
            Intrinsics.checkNotNullExpressionValue(found, "itemLayoutView.findViewById(R.id.btn_delete)");
            this.deleteButton = (AppCompatImageButton) found;
            found = itemLayoutView.findViewById(R.id.btn_share);
            Intrinsics.checkNotNullExpressionValue(found, "itemLayoutView.findViewById(R.id.btn_share)");
            this.shareButton = (AppCompatImageButton) found;
            found = itemLayoutView.findViewById(R.id.btn_open);
            Intrinsics.checkNotNullExpressionValue(found, "itemLayoutView.findViewById(R.id.btn_open)");
            this.openButton = (AppCompatImageButton) found;
        }
    }





}
