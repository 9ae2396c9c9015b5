/*
 * Shares one bookmarked image through the system chooser, together with a promotional message that
 * names the app and links to its store page. The image path comes from the ObjectRef shared with
 * the row's other listeners and is read at click time. The adapter's context supplies the app
 * name, the package name for the link and the startActivity call.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelrilix.sscmath.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ShareClickListener implements View.OnClickListener {


    public final ThumbnailAdapter adapter;
    public final Ref.ObjectRef<String> item;

    @Override
    public final void onClick(View view) {

        Uri uri = Uri.parse(item.element);
        StringBuilder stringBuilder = new StringBuilder("I am preparing for my govt exams using  ");
        Context context = adapter.context;
        Intrinsics.checkNotNull(context);
        String appLabel = context.getResources().getString(R.string.app_name);
        stringBuilder.append(appLabel);
        stringBuilder.append(".");


        // Lines are joined with \r\n pairs, which leaves a blank line between paragraphs.
        stringBuilder.append("\r\n\r\n");

        stringBuilder.append("*It's* *free*, *Download* *Now* ");

        stringBuilder.append(" http://play.google.com/store/apps/details?id=");

        // The running app's package name completes the store link, so the text points at whichever
        // build is doing the sharing.
        String packageName = context.getApplicationInfo().packageName;
        stringBuilder.append(packageName).append("\r\n\r\n").append("Practice sets with Hindi Explanation.")
                .append("\r\n\r\n");

        String text = stringBuilder.append("More apps for govt exam like SSC, RRB NTPC, Patwari... etc *Click* *Here* ")
                .append("\r\n").append("https://play.google.com/store/apps/developer?id=ExampleDeveloper").toString();



        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The wildcard type lets any app that accepts SEND with a stream or text appear in the
        // chooser.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets startActivity run from a context that is not an Activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // createChooser shows the picker on every share instead of reusing a default app.
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public ShareClickListener(final ThumbnailAdapter adapter, final Ref.ObjectRef<String> item) {
        this.adapter = adapter;
        this.item = item;
    }




}
