/*
 * Follows the audience joker from the game to its result. The game starts AudienceJokerActivity
 * for a result with the four shown answers. That screen lists the question and lettered answers
 * and offers a screenshot of the game, both as a ShareButton photo and as a send intent with a PNG
 * file. RESULT_OK back in the game adds time and disables the joker.
 */
package com.selsalix.android.bebekolog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.share.widget.ShareButton;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics let views draw into real bitmaps, so the screenshot has real pixels and a real
 * size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudienceJokerTest extends AppTest {

	@Test
	public void audienceJokerSharesTheQuestionAndAddsTime() throws Exception {
		GameActivity game = GameActivityTest.startGame();
		game.findViewById(R.id.btnAudienceJoker).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(80, asked.requestCode);
		String[] answers = asked.intent.getStringArrayExtra("answers");
		for (int i = 0; i < 4; i++) {
			assertEquals(text(game, GameActivityTest.ANSWERS[i]), answers[i]);
		}

		AudienceJokerActivity joker = Robolectric.buildActivity(AudienceJokerActivity.class, asked.intent).setup().get();
		String content = text(joker, R.id.txtContent);
		assertTrue(content.contains(text(game, R.id.txtQuestion)));
		assertTrue(content.contains("D: " + answers[3]));
		Bitmap shared = ((ShareButton) joker.findViewById(R.id.fb_share_button)).getShareContent().getPhotos().get(0).getBitmap();
		// Matching the game layout's width shows the photo is a capture of that layout.
		assertEquals(game.findViewById(R.id.game_layout).getWidth(), shared.getWidth());

		joker.findViewById(R.id.btnShare).performClick();
		Intent share = shadowOf(joker).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ben Bebekolog'da"));
		File png = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The first four bytes of the attached file must be the PNG signature.
		byte[] magic = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, magic);

		joker.findViewById(R.id.btnBack).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(joker).getResultCode());
		// Activities built apart do not pass results to each other, so the joker's answer is
		// handed to the game here.
		shadowOf(game).receiveResult(asked.intent, Activity.RESULT_OK, null);
		idleFor(1000);
		assertTrue(Integer.parseInt(text(game, R.id.txtTimer)) > 600);
		assertFalse(game.findViewById(R.id.btnAudienceJoker).isEnabled());
	}
}
