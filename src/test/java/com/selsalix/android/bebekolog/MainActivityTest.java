/*
 * Checks the menu against the quiz server that AppTest starts. A first start shows the login form
 * with the music playing. An empty and an unknown e-mail are refused with their toasts, and a
 * known e-mail signs in, loads the user and saves the address. The second test walks to the prize
 * screen and back and checks that the music keeps playing.
 */
package com.selsalix.android.bebekolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.selsalix.android.bebekolog.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void firstStartSignsInByEmailAndPlaysTheMenuMusic() throws Exception {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(visible(menu, R.id.login_layout));
		assertTrue(MainActivity.mediaPlayer.isPlaying());

		menu.findViewById(R.id.btnSignIn).performClick();
		assertEquals("E-posta adresini yazmal\u0131s\u0131n.", ShadowToast.getTextOfLatestToast());
		assertTrue(visible(menu, R.id.login_layout));

		((EditText) menu.findViewById(R.id.txtEmail)).setText("nobody@example.com");
		menu.findViewById(R.id.btnSignIn).performClick();
		// A refused sign-in goes through the progress layout and lands back on the login form.
		await(() -> visible(menu, R.id.login_layout));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Giri\u015f yap\u0131lamad\u0131"));

		((EditText) menu.findViewById(R.id.txtEmail)).setText("mehmet@example.com");
		menu.findViewById(R.id.btnSignIn).performClick();
		await(() -> visible(menu, R.id.menu_layout));
		assertEquals(2, User.getInstance().getId());
		assertEquals("mehmet@example.com", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("email", null));
	}

	@Test
	public void musicPlaysOnAfterThePrizeScreensBackButton() throws Exception {
		ActivityController<MainActivity> menu = signIn("ayse@example.com");
		menu.get().findViewById(R.id.btnPlay).performClick();
		// Pause, start of the next screen, then stop: the order Android uses when one activity
		// opens another.
		menu.pause();
		ActivityController<PrizeActivity> prize = next(menu.get(), PrizeActivity.class);
		menu.stop();
		assertTrue(MainActivity.mediaPlayer.isPlaying());

		prize.get().onBackClicked(null);
		// The menu comes back before the prize screen is torn down, as on a real back press.
		menu.restart().resume();
		prize.pause().stop().destroy();
		assertTrue(MainActivity.mediaPlayer.isPlaying());
	}
}
