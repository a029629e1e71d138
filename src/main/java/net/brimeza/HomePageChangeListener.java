/*
 * Keeps the two home indicator dots in step with the pager: ViewPager calls onPageSelected on each
 * page change.
 */
package net.brimeza;

import android.support.v4.view.ViewPager;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.activity.MainActivity;

/**
 * Marks the shown home page in the two indicators (br selected, bs not).
 */
public class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;

    public HomePageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 selects the right dot.
        MainActivity.getLeftIndicator(activity).setBackgroundResource(position == 0 ? R.drawable.br : R.drawable.bs);
        MainActivity.getRightIndicator(activity).setBackgroundResource(position == 0 ? R.drawable.bs : R.drawable.br);
    }
}
