/*
 * Robolectric tests of the detail screen, which is opened directly with the two extras firstclass
 * sends; they check the title, the WebView setup and link handling, and the menu.
 */
package com.valnorix.flydouhufu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class secondclassTest {

	/** Opens the detail screen with the extras that firstclass puts in. */
	secondclass open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), secondclass.class);
		i.putExtra("posttitle", "如何正确洗脸");
		// Only the URL the WebView records is checked, so no server needs to answer at this
		// address.
		i.putExtra("posthref", "http://127.0.0.1:8765/article/1001.html");
		return Robolectric.buildActivity(secondclass.class, i).setup().get();
	}

	@Test
	public void showsTitleAndLoadsLinkInsideWebView() {
		secondclass detail = open();
		assertEquals("如何正确洗脸", detail.txtfat.getText().toString());
		assertTrue(detail.webfat.getSettings().getJavaScriptEnabled());
		assertEquals("http://127.0.0.1:8765/article/1001.html", shadowOf(detail.webfat).getLastLoadedUrl());
		String link = "http://127.0.0.1:8765/article/1002.html";
		// The client must claim the link by returning true and load it in the same WebView, as the
		// last loaded URL then shows.
		assertTrue(shadowOf(detail.webfat).getWebViewClient().shouldOverrideUrlLoading(detail.webfat, link));
		assertEquals(link, shadowOf(detail.webfat).getLastLoadedUrl());
	}

	@Test
	public void menuShowsHelpAndAboutAndCloses() {
		secondclass detail = open();
		// As on the list screen, positions 0, 1 and 2 are help, about and close, but help has its
		// own text here.
		shadowOf(detail).clickMenuItem(0);
		assertEquals("该页面为美容护肤操作页面！", ShadowToast.getTextOfLatestToast());
		shadowOf(detail).clickMenuItem(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该应用在完善中"));
		assertFalse(detail.isFinishing());
		shadowOf(detail).clickMenuItem(2);
		assertTrue(detail.isFinishing());
	}
}
