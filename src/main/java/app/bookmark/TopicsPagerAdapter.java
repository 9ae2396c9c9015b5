package app.bookmark;

import androidx.fragment.app.q_2;
import androidx.fragment.app.t_2;

import com.pelrilix.sscmath.bookmark.BookmarkFragment;

import u3.nx;

/**
 * One page per tab title. The count and the titles read the same static list, so they stay in
 * step.
 */
public final class TopicsPagerAdapter extends t_2 {

    @Override
    public int c() {
        return BookmarkFragment.tabTitles.size();
    }

    @Override
    public CharSequence d(int position) {
        Object title = BookmarkFragment.tabTitles.get(position);
        nx.e(title, "BookmarkFragment.topicslist.get(position)");
        return (CharSequence) title;
    }

    public TopicsPagerAdapter(q_2 fm) {
        super(fm);
    }

}
