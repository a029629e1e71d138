/*
 * Feeds a ViewPager from a list of ready-made views. Each view serves as its own page key: it is
 * added to the container when instantiated and removed when destroyed.
 */
package net.brimeza;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The home pager's pages: the status page and, when there is one, the ad page.
 */
public class HomePagerAdapter extends PagerAdapter {
    private List<View> pages = new ArrayList<View>();

    /**
     * The list is stored as given, not copied. Later changes the caller makes to that list reach
     * the pager only after another notifyDataSetChanged.
     */
    public static void setPages(HomePagerAdapter adapter, List<View> pages) {
        adapter.pages = pages;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity test matches a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
