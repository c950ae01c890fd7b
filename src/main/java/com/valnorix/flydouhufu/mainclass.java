/*
 * Starts firstclass with the href and app name resources as extras, then finishes, so this screen
 * never stays open itself.
 */
package com.valnorix.flydouhufu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class mainclass extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 打开列表页面，传入列表地址和标题
		Intent i = new Intent(mainclass.this, firstclass.class);
		i.putExtra("href", getString(R.string.href));
		i.putExtra("name", getString(R.string.app_name));
		startActivity(i);
		finish();
	}
}
