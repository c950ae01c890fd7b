/*
 * Robolectric tests of the launcher and the list screen. Before each test, the setup reads
 * stubs/list.txt and makes sure something answers at the href setting's port, starting
 * stubs/ListSite.java in a child JVM if nothing does; the class-level teardown stops that process.
 * Tests that need a failing or delayed page point firstclass at a small in-process HttpServer from
 * servePages instead. Most tests start the screen, join its loader thread, drain the main looper
 * and then check the grid cells, the title and link lists, the dialog and the intents started
 * against the data file.
 */
package com.valnorix.flydouhufu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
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
	/**
	 * Static so that the class-level stopSite can reach it; it stays null when some other process
	 * already answered on the port.
	 */
	static Process site;
	/** The data file's entries: title, article link, thumbnail file. */
	List<String[]> entries;

	/** Starts the stand-in site, unless one already answers at the setting's address. */
	@Before
	public void startSite() throws Exception {
		// split takes a regex, so the bar is escaped; each line yields {title, link, thumbnail}.
		entries = Files.readAllLines(Paths.get("stubs/list.txt")).stream()
				.map(line -> line.split("\\|")).toList();
		URI href = URI.create(RuntimeEnvironment.getApplication().getString(R.string.href));
		// A successful connect means the port already answers, so no second site is started; a
		// refused connection lands in the catch and falls through.
		try (Socket running = new Socket(href.getHost(), href.getPort())) {
			return;
		} catch (java.io.IOException notRunning) {
		}
		// The JDK running the tests launches the single-file source with the setting's port and
		// the data file, with stderr merged into the stream read below.
		site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ListSite.java",
				"" + href.getPort(), "stubs/list.txt").redirectErrorStream(true).start();
		// Blocks until ListSite prints its line after server.start(), so no test connects before
		// the port is bound.
		new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopSite() {
		if (site != null) site.destroy();
	}

	/** A list site in the test: /list answers once the gate opens, its first page with entry 一,
	 * whose thumbnail at /img drops the connection, and 二, which names none; its page 12 with 三;
	 * page 24 drops the connection. */
	HttpServer pages;
	/**
	 * A count of zero lets await return at once; a test swaps in a count of one to hold every
	 * /list answer until it calls countDown, and the handler reads this field at request time.
	 */
	CountDownLatch gate = new CountDownLatch(0);

	String servePages() throws Exception {
		// Port 0 takes any free port, and base is built from the port actually bound.
		pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://127.0.0.1:" + pages.getAddress().getPort();
		pages.createContext("/list", exchange -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
			String query = exchange.getRequestURI().getQuery();
			// Closing without sending headers drops the connection, so the client gets no page;
			// the second next click, 0 to 12 to 24, asks for this one.
			if ("pn=24".equals(query)) {
				exchange.close();
				return;
			}
			// No query means the first request; any other query gets the page with entry 三.
			String dls = query == null
					? "<dl><a href=\"/1\"><img src=\"" + base + "/img/1.png\"></a><dd>一</dd></dl>"
							+ "<dl><a href=\"/2\"></a><dd>二</dd></dl>"
					: "<dl><a href=\"/3\"></a><dd>三</dd></dl>";
			byte[] body = ("<div class=\"exp-pic-list-container\"><div class=\"new-exp-pic-list\">" + dls
					+ "</div></div>").getBytes("UTF-8");
			// The length is counted in UTF-8 bytes, not characters, since each Chinese title takes
			// three bytes.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		// Every thumbnail request is closed unanswered, so 一's image download fails.
		pages.createContext("/img", HttpExchange::close);
		pages.start();
		return base;
	}

	@After
	public void stopPages() {
		// Null for tests that never call servePages.
		if (pages != null) pages.stop(0);
	}

	/**
	 * Bypasses the launcher so a test can pass any href; the name is left empty.
	 */
	firstclass start(String href) {
		return Robolectric.buildActivity(firstclass.class, new Intent(RuntimeEnvironment.getApplication(),
				firstclass.class).putExtra("href", href).putExtra("name", "")).setup().get();
	}

	List<Object> titles(firstclass list) {
		return list.list.stream().map(entry -> entry.get("title")).toList();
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
		// Joining the loader thread and then idling the main looper lets anything queued on the
		// main looper by that load run before the assertions.
		list.thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each cell of the grid shows entry offset + i of the data file. */
	void assertShows(firstclass list, int offset) {
		// The last page may hold fewer than 12; with 30 lines and offset 24 the grid must show
		// min(12, 6) = 6 cells.
		int count = Math.min(12, entries.size() - offset);
		assertEquals(count, list.gridzt.getAdapter().getCount());
		for (int i = 0; i < count; i++) {
			View cell = list.gridzt.getAdapter().getView(i, null, list.gridzt);
			assertEquals(entries.get(offset + i)[0],
					((TextView) cell.findViewById(R.id.txtzt)).getText().toString());
			// Every listed thumbnail is served by ListSite, so each cell must have an image.
			assertNotNull(((ImageView) cell.findViewById(R.id.imgzt)).getDrawable());
		}
	}

	@Test
	public void launcherStartsListWithSettingAndName() {
		// Goes through the launcher the manifest declares rather than naming mainclass directly.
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
		// The dialog is checked right after setup, while the load is still running.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForPage(list);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertShows(list, 0);
	}

	@Test
	public void failedDownloadsCloseDialogAndKeepEntries() throws Exception {
		// Neither the thumbnail that fails nor the one that is not named stops the page.
		firstclass list = start(servePages() + "/list");
		waitForPage(list);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Both entries stay although one thumbnail fails to download and the other names none.
		assertEquals(List.of("一", "二"), titles(list));
		assertEquals(List.of("一", "二"), list.listtitle);
		assertNull(list.list.get(0).get("icon"));
		assertNull(list.list.get(1).get("icon"));
		// A page that cannot be read shows no entries, not those of the page before.
		list.txtnext.performClick();
		waitForPage(list);
		list.txtnext.performClick();
		waitForPage(list);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.gridzt.getAdapter().getCount());
	}

	@Test
	public void nextDuringCancelledLoadLeavesThatLoad() throws Exception {
		gate = new CountDownLatch(1);
		firstclass list = start(servePages() + "/list");
		// The first request is still held by the gate, so the cancel and the click both happen
		// during that load; the test expects the first page's entries afterwards, not 三.
		ShadowDialog.getLatestDialog().cancel();
		list.txtnext.performClick();
		gate.countDown();
		waitForPage(list);
		assertEquals(List.of("一", "二"), titles(list));
		assertEquals(List.of("一", "二"), list.listtitle);
	}

	@Test
	public void nextLoadsOffsetsInStepsOfTwelve() throws Exception {
		firstclass list = open();
		list.txtnext.performClick();
		// Scrolling the emptied grid while the page loads asks for no row of the old page.
		list.gridzt.scrollListBy(400);
		waitForPage(list);
		assertShows(list, 12);
		assertEquals(12, list.listtitle.size());
		list.txtnext.performClick();
		waitForPage(list);
		assertShows(list, 24);
		// Holds only when the data file has 24 to 36 lines, since it expects the exact remainder
		// rather than a cap of 12.
		assertEquals(entries.size() - 24, list.listhref.size());
	}

	@Test
	public void tappingCellOpensThatEntry() throws Exception {
		firstclass list = open();
		// Position 1 is the second cell, so entries.get(1) is expected.
		list.gridzt.performItemClick(null, 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		String[] entry = entries.get(1);
		assertEquals(secondclass.class.getName(), detail.getComponent().getClassName());
		assertEquals(entry[0], detail.getStringExtra("posttitle"));
		// The link must be absolute: scheme, the href's host and port, then the site-relative path
		// from the data file.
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
		// Menu positions 0, 1 and 2 are help, about and close; only close finishes the screen.
		shadowOf(list).clickMenuItem(0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("点击图片，查看对应页面"));
		shadowOf(list).clickMenuItem(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该应用在完善中"));
		assertFalse(list.isFinishing());
		shadowOf(list).clickMenuItem(2);
		assertTrue(list.isFinishing());
	}
}
