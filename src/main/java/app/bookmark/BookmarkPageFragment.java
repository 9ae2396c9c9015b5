package app.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.k_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.sscmath.R;
import com.pelrilix.sscmath.bookmark.BookmarkFragment;

import java.util.ArrayList;

import u3.nx;

/**
 * One tab page. It lists the bookmarked files that match its tab title.
 */
public final class BookmarkPageFragment extends k_2 {

    public int position;
    public String appName;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        // A missing "position" key gives 0 from the bundle, which is the first tab.
        Bundle arguments = this.m;
        Integer argPosition = arguments != null ? arguments.getInt("position") : null;
        nx.d(argPosition);
        this.position = (int) argPosition;
    }

    @Override
    public void K() {
        this.J = true;
    }

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        nx.f(inflater, "inflater");
        return inflater.inflate(R.layout.activity_common_recyclerview, container, false);
    }



    @Override
    public void T(View view, Bundle savedInstanceState) {
        RecyclerView list;
        nx.f(view, "view");
        View found = view.findViewById(R.id.recycler_view);
        nx.e(found, "view.findViewById(R.id.recycler_view)");


        this.recyclerView = (RecyclerView) found;
        // The position indexes the shared tab title list, so it has to lie within that list's
        // size.
        Object topic = BookmarkFragment.tabTitles.get(position);
        nx.e(topic, "BookmarkFragment.topicslist.get(position)");
        this.appName = (String) topic;

        // Cleared first so that a recreated view does not add the same paths twice.
        this.imagePaths.clear();

        for (String path : BookmarkFragment.filePaths) {
            nx.e(path, "path");
            String topicName = this.appName;
            if (topicName == null) {
                nx.k("appname");
                throw null;
            }



            // Only paths that pass the match against this tab's topic name are listed.
            if (v5.g_2.f(path, topicName, false, 2)) {
                this.imagePaths.add(path);
            }



        }

        Context activity = this.Z();
        ArrayList<String> paths = this.imagePaths;
        String name = this.appName;
        if (name == null) {
            nx.k("appname");
            throw null;
        } else {
            ThumbnailAdapter adapter = new ThumbnailAdapter(activity, paths, name);
            Context context = this.i();
            // A span count of 1 gives a single column of cards.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);

            list = this.recyclerView;
            if (list == null) {
                nx.k("recyclerView");
                throw null;
            } else {
                list.setLayoutManager(layoutManager);
                list = this.recyclerView;
                if (list == null) {
                    nx.k("recyclerView");
                    throw null;
                } else {
                    list.setItemAnimator(new androidx.recyclerview.widget.d_2());
                    list = this.recyclerView;
                    if (list == null) {
                        nx.k("recyclerView");
                        throw null;
                    } else {
                        // The adapter holds this fragment's list, so later changes to imagePaths
                        // reach it.
                        list.setAdapter((RecyclerView.e_2) adapter);
                    }
                }
            }
        }
    }


}
