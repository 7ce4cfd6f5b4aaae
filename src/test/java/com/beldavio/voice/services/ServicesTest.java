/*
 * Runs MessageService, UpdateService and DownloadService under Robolectric, which records started
 * services and activities but doesn't run them. Each test therefore starts the service itself with
 * run and reads the results from the shadow NotificationManager and application. The message test
 * checks both notifications and the shakers broadcast. The update test follows the dialog's
 * positive button through DownloadService to the installer Intent. The download test serves files
 * from local servers to check the progress text and the cases that end without an installer.
 * Background work is awaited with Host.until, whose result each test asserts.
 */
package com.beldavio.voice.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.activities.CommonActivity;
import com.beldavio.voice.activities.ContactsActivity;
import com.beldavio.voice.activities.SettingsTest;
import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.model.FeedItem;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The message check, and the download of a release that UpdateService's check at start offers. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	Context app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void device() {
		SettingsTest.ownDevice();
		// Downloads are saved to external storage, so each test starts with it mounted; the last
		// download case removes it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static <T extends android.app.Service> ServiceController<T> run(Class<T> cls, Intent intent) {
		// Creates the service and delivers one start command (flags 0, start id 1); the controller
		// lets callers reach the instance or destroy it. MessageServiceRulesTest uses this too.
		return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	Notification posted(int id) {
		// Polls until a notification with this id is posted, and fails the test if none ever is.
		assertTrue(Host.until(() -> shadowOf(notifications).getNotification(id) != null));
		return shadowOf(notifications).getNotification(id);
	}

	@Test
	public void messageCheckBroadcastsTheShakersAndNotifiesNewMessagesAndFriends() throws Exception {
		SettingsTest.main();
		ShakeApi api = ShakeApi.getInstance(app);
		// The friend behind the count of 1 in the friend notification below.
		api.inviteSms(false, "h10", "13800001004"); // a friend who uses the app
		FeedItem counts = api.getShouter();
		// With both stored counts at zero, every server count is new, so both notifications are
		// posted.
		LeheApplication.setNoticeCount(0);
		LeheApplication.setNewFriendCount(0);
		ServiceController<MessageService> service = run(MessageService.class, SettingsTest.startedService(MessageService.class));
		Notification messages = posted(10000001);
		assertEquals(app.getString(R.string.notice_msg_notify, counts.getMessageCount()), messages.tickerText);
		assertEquals(counts.getMessageCount(), messages.number);
		assertEquals(CommonActivity.class.getName(), shadowOf(messages.contentIntent).getSavedIntent().getComponent().getClassName());
		Notification friends = posted(10000002);
		assertEquals(app.getString(R.string.friend_msg_notify, 1), friends.tickerText);
		assertEquals(ContactsActivity.class.getName(), shadowOf(friends.contentIntent).getSavedIntent().getComponent().getClassName());
		Intent shakers = null;
		// Keeps the last shakers broadcast; if none was sent, shakers stays null and the assertion
		// below throws.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("ACTION_UPDATE_SHAKERS".equals(i.getAction()))
				shakers = i;
		assertEquals(counts.getMessageCount(), ((FeedItem) shakers.getSerializableExtra("EXTRA_SHAKERS")).getMessageCount());
		service.destroy();
		// Destroying the service cancels the message notification.
		assertNull(shadowOf(notifications).getNotification(10000001));
	}

	@Test
	public void updateCheckAtStartOffersTheReleaseWhoseFileIsSavedAndHandedToTheInstaller() throws Exception {
		SettingsTest.newVersionManager();
		SettingsTest.main();
		ServiceController<UpdateService> update = run(UpdateService.class, SettingsTest.startedService(UpdateService.class));
		assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// By the time the dialog is up, the update service has stopped itself.
		assertTrue(shadowOf(update.get()).isStoppedBySelf());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.download, "1.1"), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's work run before the started Intent is read.
		Host.idle(10);
		// The Intent the click started; Robolectric only records it, so the test starts
		// DownloadService with it.
		Intent download = SettingsTest.startedService(DownloadService.class);
		ServiceController<DownloadService> service = run(DownloadService.class, download);
		assertTrue(Host.until(() -> shadowOf(service.get()).isStoppedBySelf()));
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File saved = new File(installer.getData().getPath());
		// The file lands in the download folder of external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download"), saved.getParentFile());
		// The saved bytes must match a fresh fetch of DOWNLOAD_URL.
		try (InputStream in = new URL(download.getStringExtra("DOWNLOAD_URL")).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
	}

	@Test
	public void downloadShowsItsProgressAndEndsWithoutAnSdCardOrAKnownSize() throws Exception {
		// the network the host gives: a file of known size over 20 MB that arrives in two halves, one of unknown
		// size, one whose connection breaks halfway
		int half = 25000000;
		// Holds back the second half until the test has seen 50% progress.
		CountDownLatch secondHalf = new CountDownLatch(1);
		HttpServer net = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		net.createContext("/slow.apk", ex -> {
			// Content-Length of 50,000,000, so the size is known from the start.
			ex.sendResponseHeaders(200, 2 * half);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(new byte[half]);
				out.flush();
				secondHalf.await(10, TimeUnit.SECONDS);
				out.write(new byte[half]);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		net.createContext("/unsized.apk", ex -> {
			// A length of 0 makes HttpServer send the body chunked, with no Content-Length.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(new byte[1024]);
			}
		});
		CountDownLatch cut = new CountDownLatch(1);
		// Backlog 1; its thread accepts a single connection.
		ServerSocket broken = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = broken.accept()) {
				// Promises 2048 bytes but sends 1024, then waits for cut.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2048\r\n\r\n".getBytes());
				s.getOutputStream().write(new byte[1024]);
				cut.await(10, TimeUnit.SECONDS);
				// With linger 0, the close at the end of the try sends a reset, which breaks the
				// transfer halfway.
				s.setSoLinger(true, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		net.start();
		String base = "http://127.0.0.1:" + net.getAddress().getPort();
		try {
			Intent intent = new Intent(app, DownloadService.class).putExtra("DOWNLOAD_URL", base + "/slow.apk");
			ServiceController<DownloadService> slow = run(DownloadService.class, intent);
			// 50,000,000 / 1,048,576 = 47.68, so after 25,000,000 bytes the text reads the
			// downloading string, then "50%(47.68M)".
			String halfShown = app.getString(R.string.downloading) + "50%(" + String.format("%.2f", 2 * half / 1024d / 1024d) + "M)";
			assertTrue(Host.until(() -> {
				Notification n = shadowOf(notifications).getNotification(10000000);
				// The progress is held in RemoteViews; applying them to a throwaway FrameLayout
				// gives real views to read down_tv from.
				return n != null && halfShown.equals(((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.down_tv)).getText().toString());
			}));
			Intent open = shadowOf(shadowOf(notifications).getNotification(10000000).contentIntent).getSavedIntent();
			assertEquals(ShakeActivity.class.getName(), open.getComponent().getClassName());
			secondHalf.countDown();
			assertTrue(Host.until(() -> shadowOf(slow.get()).isStoppedBySelf()));
			// getNextStartedActivity removes the Intent from the queue, so the later null checks
			// only see what later downloads start.
			assertEquals(2 * half, new File(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath()).length());

			// putExtra changes the same Intent, so every later start reuses it with a new URL.
			ServiceController<DownloadService> unsized = run(DownloadService.class, intent.putExtra("DOWNLOAD_URL", base + "/unsized.apk"));
			assertTrue(Host.until(() -> shadowOf(unsized.get()).isStoppedBySelf()));
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

			// a break mid-transfer: no installer, and the progress stops with the download
			ServiceController<DownloadService> breaks = run(DownloadService.class, intent.putExtra("DOWNLOAD_URL", "http://127.0.0.1:" + broken.getLocalPort() + "/broken.apk"));
			assertTrue(Host.until(() -> shadowOf(notifications).getNotification(10000000) != null));
			cut.countDown();
			assertTrue(Host.until(() -> shadowOf(breaks.get()).isStoppedBySelf()));
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			// Gives the stopped service 1.5 s; after that, the progress notification must still be
			// gone.
			Thread.sleep(1500);
			assertNull(shadowOf(notifications).getNotification(10000000));

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			// secondHalf is already released, but with no card the service must stop with no
			// installer and no progress.
			ServiceController<DownloadService> noCard = run(DownloadService.class, intent.putExtra("DOWNLOAD_URL", base + "/slow.apk"));
			assertTrue(Host.until(() -> shadowOf(noCard.get()).isStoppedBySelf()));
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertNull(shadowOf(notifications).getNotification(10000000));
		} finally {
			net.stop(0);
			broken.close();
		}
	}
}
