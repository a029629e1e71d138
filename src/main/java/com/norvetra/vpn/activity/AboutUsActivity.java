/*
 * Shows the about text and opens the terms screen. onCreate binds the views, moves the title bar
 * below the status bar and registers itself as the click listener. onClick sends the back button
 * to finish and the terms link to a new TermsActivity.
 */
package com.norvetra.vpn.activity;

import android.content.Intent;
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
 * Shows the about text and a link to the terms page (TermsActivity).
 */
public class AboutUsActivity extends TitleBarActivity implements View.OnClickListener {
   private RelativeLayout titleBar;
   private ImageView backButton;
   private TextView aboutText;
   private TextView termsLink;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.ce);
      this.titleBar = (RelativeLayout)this.findViewById(R.id.dd);
      // The cast to RelativeLayout.LayoutParams holds only while the title bar's parent is a
      // RelativeLayout. The top margin equal to the status bar height keeps the bar clear of the
      // status bar.
      LayoutParams titleBarParams = (LayoutParams)this.titleBar.getLayoutParams();
      titleBarParams.topMargin = AppUtils.getStatusBarHeight();
      this.titleBar.setLayoutParams(titleBarParams);
      this.backButton = (ImageView)this.findViewById(R.id.de);
      this.aboutText = (TextView)this.findViewById(R.id.ja);
      this.aboutText.setText(R.string.e4);
      this.termsLink = (TextView)this.findViewById(R.id.jb);
      this.backButton.setOnClickListener(this);
      this.termsLink.setOnClickListener(this);
   }

   @Override
   public void onClick(View view) {
      // A click from any other view matches no case and does nothing.
      switch(view.getId()) {
         case R.id.de:
            this.finish();
            break;
         case R.id.jb:
            this.startActivity(new Intent(this, TermsActivity.class));
            break;
      }
   }
}
