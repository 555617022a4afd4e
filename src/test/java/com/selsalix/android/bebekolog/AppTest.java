package com.selsalix.android.bebekolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the app's screens: media that MediaPlayer can open, the game-server
 * stand-in on port 80 (the hosts setting points the app's host names here), and the main looper
 * that AsyncHttpClient answers on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected HttpServer server;

	@Before
	public void startHost() throws Exception {
		// Every source reports a duration of 3600000 ms, one hour, and a preparation delay of 0,
		// so MediaPlayer.create and start succeed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Cleared so each test builds its own player under the provider above instead of reusing
		// one from an earlier test.
		MainActivity.mediaPlayer = null;
		// Loaded by name through reflection. start(int) returns an HttpServer already listening on
		// that port.
		Method start = Class.forName("QuizServer").getDeclaredMethod("start", int.class);
		start.setAccessible(true);
		server = (HttpServer) start.invoke(null, 80);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Puts a server of the test's own in the stand-in's place, giving this answer to every call. */
	protected void serve(String answer) throws Exception {
		// Port 80 must be freed first. Otherwise create fails to bind.
		server.stop(0);
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// The length is in bytes, not characters, so multi-byte UTF-8 text is sent whole.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** Runs the main looper until the condition holds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// A 15 s wall-clock limit. idle() runs the main-looper tasks that are due, and the sleep
		// gives the HTTP thread time to answer.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Advances the looper clock and runs the timers due in that span, without waiting in real
	 * time.
	 */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Starts the menu with this e-mail saved, as after an earlier sign-in. */
	protected static ActivityController<MainActivity> signIn(String email) throws InterruptedException {
		// commit writes synchronously, so the e-mail is stored before the menu's onResume reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("email", email).commit();
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> visible(menu.get(), R.id.menu_layout));
		return menu;
	}

	/** Starts the screen that this activity starts next, with the intent that it sends. */
	protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Each call takes the intent off the queue. A second call returns the next intent or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Starts the screen that this menu button opens. */
	protected static <T extends Activity> T open(MainActivity menu, int button, Class<T> type) {
		menu.findViewById(button).performClick();
		return next(menu, type).get();
	}
}
