/*
 * Supplies one pager page per title in BookmarkFragment.tabTitles and uses each title as its tab
 * label. Each page is a fresh BookmarkPageFragment that holds only its index under "position".
 * That fragment resolves the title and its images itself, so the key written here must match the
 * one it reads.
 */
package app.bookmark;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelrilix.sscmath.bookmark.BookmarkFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TopicsPagerAdapter extends FragmentStatePagerAdapter {

    @Override
    public int getCount() {
        return BookmarkFragment.tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = BookmarkFragment.tabTitles.get(position);
        Intrinsics.checkNotNullExpressionValue(title, "BookmarkFragment.tabTitles.get(position)");
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        BookmarkPageFragment fragment = new BookmarkPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    public TopicsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
