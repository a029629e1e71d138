/*
 * Shows the FAQ text from a string resource under the same inset title bar as the other info
 * screens. Its only control is the back button, which closes it.
 */
package com.norvetra.vpn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.freevpn.flash.contect.R;

import net.brimeza.AppUtils;
import net.brimeza.TitleBarActivity;

/**
 * Shows the FAQ text; opened from the drawer and from the upgrade screen.
 */
public class FaqActivity extends TitleBarActivity implements View.OnClickListener {
   private RelativeLayout titleBar;
   private ImageView backButton;
   private TextView faqText;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.cd);
      this.titleBar = (RelativeLayout)this.findViewById(R.id.dd);
      // The margin equals the status bar height, so the bar starts just under the status bar, or
      // at the top when that height is 0.
      LayoutParams titleBarParams = (LayoutParams)this.titleBar.getLayoutParams();
      titleBarParams.topMargin = AppUtils.getStatusBarHeight();
      this.titleBar.setLayoutParams(titleBarParams);
      this.backButton = (ImageView)this.findViewById(R.id.de);
      this.faqText = (TextView)this.findViewById(R.id.j9);
      this.faqText.setText(R.string.e3);
      this.backButton.setOnClickListener(this);
   }

   @Override
   public void onClick(View view) {
      // Only the back button has this listener, but the id check keeps other views from closing
      // the screen.
      if(view.getId() == R.id.de) {
         this.finish();
      }
   }
}
