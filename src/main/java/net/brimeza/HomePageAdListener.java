/*
 * Handles a successful home page ad request by completing the home pager and then showing the ad.
 * onSuccess takes the activity's page list and appends the connected fragment's page view when
 * there are fewer than two pages. It then makes the banner visible, paints both indicators for the
 * pager's current item, and binds the ad into a native layout inside page 1. The pager,
 * indicators, banner and fragment all belong to the activity and are reached through its static
 * getters.
 */
package net.brimeza;

import android.view.View;
import android.view.ViewGroup;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.activity.MainActivity;

import java.util.ArrayList;

/**
 * The home page ad (REQUEST_PAGE). Once it has arrived the pager gets its second page (as
 * refreshPagerItems builds it on later resumes), the banner with the page indicators shows, and the
 * ad is shown in the page's container.
 */
public class HomePageAdListener extends RequestCallback<RequestResult> {
    final MainActivity activity;

    public HomePageAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        ArrayList<View> pages = MainActivity.getPageViews(this.activity);
        // The list holds the controller page plus at most one more.
        if (pages.size() < 2) {
            pages.add(MainActivity.getConnectedFragment(this.activity).getPageView());
            // setPages replaces the adapter's list and calls notifyDataSetChanged, so the pager
            // picks up the added page at once.
            HomePagerAdapter.setPages(MainActivity.getPagerAdapter(this.activity), pages);
        }
        MainActivity.getBannerLayout(this.activity).setVisibility(View.VISIBLE);
        // The indicators mirror the current page, as HomePageChangeListener keeps them.
        boolean firstPage = MainActivity.getViewPager(this.activity).getCurrentItem() == 0;
        MainActivity.getLeftIndicator(this.activity).setBackgroundResource(firstPage ? R.drawable.br : R.drawable.bs);
        MainActivity.getRightIndicator(this.activity).setBackgroundResource(firstPage ? R.drawable.bs : R.drawable.br);
        // The ad container is looked up in page 1, which the block above appends when it is
        // missing.
        ViewGroup adContainer = (ViewGroup) pages.get(1).findViewById(R.id.j1);
        AdRequest request = new AdRequestBuilder(this.activity, Constants.REQUEST_PAGE)
            .setAdContainer(adContainer)
            .setViewBinder(new NativeAdViewBinder(this.activity)
                .setLayoutId(R.layout.ar)
                .setTitleId(R.id.fa)
                .setTextId(R.id.fd))
            .build();
        // The request ties that container to the ar layout with its title and text view ids.
        // showAd gets the result's ad through wrapAd.
        NativeAdHelper.showAd(this.activity, NativeAdHelper.wrapAd(result.getAd()), request);
    }
}
