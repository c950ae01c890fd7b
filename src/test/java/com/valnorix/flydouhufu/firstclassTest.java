package com.valnorix.flydouhufu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher and the list screen, against the stand-in site of stubs/ at the href setting. */
@RunWith(RobolectricTestRunner.class)
public class firstclassTest {
	static Process site;
	/** The data file's entries: title, article link, thumbnail file. */
	List<String[]> entries;

	/** Starts the stand-in site, unless one already answers at the setting's address. */
	@Before
	public void startSite() throws Exception {
		entries = Files.readAllLines(Paths.get("stubs/list.txt")).stream()
				.map(line -> line.split("\\|")).toList();
		URI href = URI.create(RuntimeEnvironment.getApplication().getString(R.string.href));
		try (Socket running = new Socket(href.getHost(), href.getPort())) {
			return;
		} catch (java.io.IOException notRunning) {
		}
		site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ListSite.java",
				"" + href.getPort(), "stubs/list.txt").redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopSite() {
		if (site != null) site.destroy();
	}

	/** Starts the list screen as the launcher does. */
	firstclass start() {
		mainclass launcher = Robolectric.buildActivity(mainclass.class).setup().get();
		return Robolectric.buildActivity(firstclass.class, shadowOf(launcher).getNextStartedActivity())
				.setup().get();
	}

	firstclass open() throws Exception {
		firstclass list = start();
		waitForPage(list);
		return list;
	}

	void waitForPage(firstclass list) throws Exception {
		list.thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each cell of the grid shows entry offset + i of the data file. */
	void assertShows(firstclass list, int offset) {
		int count = Math.min(12, entries.size() - offset);
		assertEquals(count, list.gridzt.getAdapter().getCount());
		for (int i = 0; i < count; i++) {
			View cell = list.gridzt.getAdapter().getView(i, null, list.gridzt);
			assertEquals(entries.get(offset + i)[0],
					((TextView) cell.findViewById(R.id.txtzt)).getText().toString());
			assertNotNull(((ImageView) cell.findViewById(R.id.imgzt)).getDrawable());
		}
	}

	@Test
	public void launcherStartsListWithSettingAndName() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valnorix.flydouhufu");
		mainclass launcher = Robolectric.buildActivity(mainclass.class, launch).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(firstclass.class.getName(), started.getComponent().getClassName());
		assertEquals(launcher.getString(R.string.href), started.getStringExtra("href"));
		assertEquals(launcher.getString(R.string.app_name), started.getStringExtra("name"));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void loadShowsFirstPageThenClosesDialog() throws Exception {
		firstclass list = start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForPage(list);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertShows(list, 0);
	}

	@Test
	public void nextLoadsOffsetsInStepsOfTwelve() throws Exception {
		firstclass list = open();
		list.txtnext.performClick();
		waitForPage(list);
		assertShows(list, 12);
		assertEquals(12, list.listtitle.size());
		list.txtnext.performClick();
		waitForPage(list);
		assertShows(list, 24);
		assertEquals(entries.size() - 24, list.listhref.size());
	}

	@Test
	public void tappingCellOpensThatEntry() throws Exception {
		firstclass list = open();
		list.gridzt.performItemClick(null, 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		String[] entry = entries.get(1);
		assertEquals(secondclass.class.getName(), detail.getComponent().getClassName());
		assertEquals(entry[0], detail.getStringExtra("posttitle"));
		assertTrue(detail.getStringExtra("posthref").matches("http://[^/]+" + entry[1]));
	}

	@Test
	public void shareSendsTheRowTheCellNowShows() throws Exception {
		firstclass list = open();
		View cell = list.gridzt.getAdapter().getView(0, null, list.gridzt);
		// The recycled cell is bound to row 2 and must share row 2.
		assertSame(cell, list.gridzt.getAdapter().getView(2, cell, list.gridzt));
		cell.findViewById(R.id.imgfx).performClick();
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("美容护肤—一款一艺—QQ：100000002", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String[] entry = entries.get(2);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("名称：" + entry[0] + "  地址：") && text.contains(entry[1] + " "));
	}

	@Test
	public void titleBarShowsNameAndBackCloses() throws Exception {
		firstclass list = open();
		assertEquals(list.getString(R.string.app_name), list.txtname.getText().toString());
		list.btnback.performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void menuShowsHelpAndAboutAndCloses() throws Exception {
		firstclass list = open();
		shadowOf(list).clickMenuItem(0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("点击图片，查看对应页面"));
		shadowOf(list).clickMenuItem(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该应用在完善中"));
		assertFalse(list.isFinishing());
		shadowOf(list).clickMenuItem(2);
		assertTrue(list.isFinishing());
	}
}
