/*
 * Checks the app-view hit that Main sends at start, once with a local listener on port 80 that
 * answers it and once with nothing listening. The first test reads the request line, answers with
 * an empty 200 response, and checks the query parameters; the second expects the refused
 * connection to be logged under zzz while Main's scene still comes up.
 */
package com.renradex.alarmstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app-view hit at start, sent to this machine by the JVM's hosts file. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private final AppHost host = new AppHost();

	@Before
	public void reset() {
		AppHost.resetApp();
	}

	@Test
	public void theStartSendsAnAppViewHit() throws Exception {
		// Bound before startMain so the listener exists when the hit is sent; accept gives up
		// after 20 s with a SocketTimeoutException.
		try (ServerSocket server = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(20000);
			host.startMain();
			try (Socket s = server.accept()) {
				String request = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
				s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
				// The request line is method, path with query, and protocol separated by spaces;
				// the second part is prefixed with a host so Uri can parse its query.
				Uri hit = Uri.parse("http://localhost" + request.split(" ")[1]);
				assertEquals("/collect", hit.getPath());
				assertEquals("1080x1920", hit.getQueryParameter("sr"));
				assertEquals(AppHost.DEVICE_ID, hit.getQueryParameter("cid"));
				assertEquals("Alarm new", hit.getQueryParameter("cd"));
				assertEquals("appview", hit.getQueryParameter("t"));
			}
		}
	}

	@Test
	public void aFailedSendIsLoggedAndTheStartGoesOn() throws Exception {
		Main main = host.startMain();
		// Polls up to 100 times with 100 ms of real sleep, about 10 s in all, idling the looper
		// each time so the failure can be logged.
		for (int i = 0; i < 100 && !logged("zzz", "Connection refused"); i++) {
			Thread.sleep(100);
			host.idle(0);
		}
		assertTrue(logged("zzz", "Connection refused"));
		assertTrue(AppHost.find(main, "Настройки!") != null);
	}

	private static boolean logged(String tag, String words) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(words)) return true;
		return false;
	}
}
