/*
 * Shows one entry chosen in firstclass: the posttitle extra becomes the heading and the posthref
 * address opens in a WebView with JavaScript enabled. Links followed inside that page load in the
 * same WebView rather than another app.
 */
package com.valnorix.flydouhufu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

public class secondclass extends Activity{
	TextView txtfat;
	WebView webfat;
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "帮助").setIcon(R.drawable.help);
		menu.add(0, 1, 0, "关于").setIcon(R.drawable.about);   
		menu.add(0, 2, 0, "返回").setIcon(R.drawable.back);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * As in the list screen, ids 0 and 1 only show a toast, id 2 closes this screen, and other ids
	 * go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case 0:
			Toast.makeText(this, "该页面为美容护肤操作页面！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "该应用在完善中，希望大家提出宝贵建议！QQ：100000001", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondxml);
		// Both extras are read from the Intent built in firstclass's grid click.
		Bundle bun = this.getIntent().getExtras();
		String strtitle = bun.getString("posttitle");
		String strhref = bun.getString("posthref");
		txtfat = findViewById(R.id.txtfat);
		txtfat.setText(strtitle);
		
		webfat = findViewById(R.id.webfat);
		webfat.getSettings().setJavaScriptEnabled(true);
		webfat.loadUrl(strhref);
		webfat.setWebViewClient(new HelloWebViewClient());
}

	private class HelloWebViewClient extends WebViewClient {

		/**
		 * Loading the address in this same view and returning true keeps each followed link inside
		 * the app's WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}

	}
}
