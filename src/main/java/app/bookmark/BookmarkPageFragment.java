/*
 * Shows one bookmark topic page as a single-column list of the saved image paths whose path
 * contains that topic's title. TopicsPagerAdapter passes the tab index under "position", and
 * onCreate reads it. onViewCreated looks up the title in BookmarkFragment.tabTitles, filters
 * BookmarkFragment.filePaths by it and hands the result to a ThumbnailAdapter. Both lists are
 * static on BookmarkFragment, and tabTitles must hold an entry at this index by then, or get
 * throws.
 */
package app.bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.sscmath.R;
import com.pelrilix.sscmath.bookmark.BookmarkFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BookmarkPageFragment extends Fragment {

    public int position;
    public String fileName;
    /**
     * The paths shown on this page. The same list instance is given to the adapter, so it is
     * refilled in place rather than replaced.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // getInt returns 0 when the key is absent, so a missing key opens the first topic. Only a
        // missing Bundle leaves null, which makes checkNotNull throw.
        Integer argPosition = arguments != null ? arguments.getInt("position") : null;
        Intrinsics.checkNotNull(argPosition);
        this.position = argPosition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_common_recyclerview, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list;
        Intrinsics.checkNotNullParameter(view, "view");
        View found = view.findViewById(R.id.recycler_view);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.recycler_view)");


        this.recyclerView = (RecyclerView) found;
        String topic = BookmarkFragment.tabTitles.get(position);
        Intrinsics.checkNotNullExpressionValue(topic, "BookmarkFragment.tabTitles.get(position)");
        this.fileName = topic;

        // The field outlives the view, so if the view is created again for the same fragment
        // instance, each match would be added a second time without this clear.
        this.imagePaths.clear();

        for (String path : BookmarkFragment.filePaths) {
            Intrinsics.checkNotNullExpressionValue(path, "path");
            String topicName = this.fileName;
            if (topicName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fileName");
                throw null;
            }



            // This is a case-sensitive substring test, since ignoreCase is false. With topic
            // "Algebra", "/x/Algebra_3_a_b.png" matches but "/x/algebra_3_a_b.png" does not. A
            // path that contains several titles appears under each of them.
            if (StringsKt.contains(path, topicName, false)) {
                this.imagePaths.add(path);
            }



        }

        String name = this.fileName;
        if (name == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileName");
            throw null;
        } else {
            ThumbnailAdapter adapter = new ThumbnailAdapter(this.requireActivity(), this.imagePaths, name);
            // A span count of 1 gives one thumbnail card per row.
            GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 1);

            list = this.recyclerView;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            } else {
                list.setLayoutManager(layoutManager);
                list = this.recyclerView;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                } else {
                    list.setItemAnimator(new DefaultItemAnimator());
                    list = this.recyclerView;
                    if (list == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    } else {
                        list.setAdapter(adapter);
                    }
                }
            }
        }
    }


}
