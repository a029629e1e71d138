/*
 * Collects feedback text and passes it to a mail app. onCreate binds the views and listeners. A
 * tap on send builds a mail intent with the typed text and closes this screen, and the back button
 * just closes it.
 */
package com.norvetra.vpn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.freevpn.flash.contect.R;

import net.brimeza.AppUtils;
import net.brimeza.TitleBarActivity;

/**
 * Lets the user write feedback and hands it to a mail app, addressed to R.string.e5.
 */
public class FeedBackActivity extends TitleBarActivity implements View.OnClickListener {
   private RelativeLayout titleBar;
   private ImageView backButton;
   private EditText feedbackText;
   private Button sendButton;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.cf);
      this.titleBar = (RelativeLayout)this.findViewById(R.id.dd);
      LayoutParams titleBarParams = (LayoutParams)this.titleBar.getLayoutParams();
      titleBarParams.topMargin = AppUtils.getStatusBarHeight();
      this.titleBar.setLayoutParams(titleBarParams);
      this.backButton = (ImageView)this.findViewById(R.id.de);
      this.feedbackText = (EditText)this.findViewById(R.id.jc);
      this.sendButton = (Button)this.findViewById(R.id.jd);
      this.backButton.setOnClickListener(this);
      this.sendButton.setOnClickListener(this);
   }

   private void sendFeedback() {
      // ACTION_SENDTO with a mailto URI is answered only by mail apps. The recipient comes from
      // R.string.e5 and the subject from R.string.e6. The body is whatever was typed, even empty,
      // since nothing checks it. If no app handles the intent, startActivity throws
      // ActivityNotFoundException.
      Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + this.getString(R.string.e5)));
      intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.e6));
      intent.putExtra(Intent.EXTRA_TEXT, this.feedbackText.getText().toString());
      this.startActivity(intent);
      // The screen closes as soon as the mail app opens, so coming back does not return here, and
      // the typed text is not kept.
      this.finish();
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
         case R.id.de:
            this.finish();
            break;
         case R.id.jd:
            this.sendFeedback();
            break;
      }
   }
}
