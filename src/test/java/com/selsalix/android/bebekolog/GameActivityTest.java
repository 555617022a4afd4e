/*
 * Plays full games against the quiz server that AppTest starts, using the server's question file
 * to know each shown question's correct answer and hint. play and startGame go from the menu
 * through the prize screen into a loaded game. answer, answerCorrectly, checkpoint and gameOver
 * then drive and check it, while idleFor moves the clock.
 */
package com.selsalix.android.bebekolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameActivityTest extends AppTest {

	static final int[] ANSWERS = { R.id.btnAnswerA, R.id.btnAnswerB, R.id.btnAnswerC, R.id.btnAnswerD };

	/** The stand-in's questions: question -> { correct answer, hint } */
	static final Map<String, String[]> BANK = new HashMap<>();

	static {
		try {
			// Lines are tab-separated: column 1 is the question, 2 the correct answer and 6 the
			// hint. The map is keyed by question text, so a repeated question keeps its last line.
			for (String line : Files.readAllLines(Paths.get("stubs/server/questions.tsv"))) {
				String[] q = line.split("\t");
				BANK.put(q[1], new String[] { q[2], q[6] });
			}
		} catch (Exception ex) {
			// A read failure stops the class from loading, so the tests error out instead of
			// running with an empty bank.
			throw new IllegalStateException(ex);
		}
	}

	/** From the menu through the prize screen's Play into the game. */
	static ActivityController<GameActivity> play() throws Exception {
		PrizeActivity prize = open(signIn("ayse@example.com").get(), R.id.btnPlay, PrizeActivity.class);
		prize.onPlayClicked(null);
		return next(prize, GameActivity.class);
	}

	/** The game of {@link #play()}, once its questions have loaded. */
	static GameActivity startGame() throws Exception {
		GameActivity game = play().get();
		await(() -> visible(game, R.id.game_layout));
		return game;
	}

	static int correctButton(GameActivity game) {
		// A question missing from BANK gives null here and a NullPointerException.
		String correct = BANK.get(text(game, R.id.txtQuestion))[0];
		for (int id : ANSWERS) {
			if (text(game, id).equals(correct)) {
				return id;
			}
		}
		throw new AssertionError("no button shows " + correct);
	}

	static int wrongButton(GameActivity game) {
		return correctButton(game) == ANSWERS[0] ? ANSWERS[1] : ANSWERS[0];
	}

	/** Picks the answer, takes it as final, and waits for the reveal and what follows it. */
	static void answer(GameActivity game, int button) {
		game.findViewById(button).performClick();
		assertTrue(visible(game, R.id.final_answer_layout));
		game.findViewById(R.id.btnFinalAnswerYes).performClick();
		idleFor(6000);
	}

	static void answerCorrectly(GameActivity game, int count) {
		for (int i = 0; i < count; i++) {
			HashSet<String> shown = new HashSet<>();
			for (int id : ANSWERS) {
				shown.add(text(game, id));
			}
			// Four different texts show that every button carries its own answer before one is
			// picked.
			assertEquals(4, shown.size());
			answer(game, correctButton(game));
		}
	}

	/** The game-over screen's intent, the last that the game started. */
	static Intent gameOver(GameActivity game, int score, int answered, boolean withdrawn) {
		// Runs tasks already due, so a game-over started by the last step is recorded before it is
		// read.
		idleFor(0);
		Intent last = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOverActivity.class.getName(), last.getComponent().getClassName());
		assertEquals(score, last.getIntExtra("score", -1));
		assertEquals(answered, last.getIntExtra("answered", -1));
		// Each default is a value the check rejects, so a missing extra fails.
		assertEquals(withdrawn, last.getBooleanExtra("isWithdrawn", !withdrawn));
		assertTrue(game.isFinishing());
		return last;
	}

	/** After the tenth right answer the checkpoint asks, with the countdown standing; the dialog's answer goes back to the game. */
	static void checkpoint(GameActivity game, int button) {
		ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(ContinueDialog.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(100, asked.requestCode);
		String timer = text(game, R.id.txtTimer);
		// An unchanged timer after five seconds shows the countdown is held while the dialog is
		// open.
		idleFor(5000);
		assertEquals(timer, text(game, R.id.txtTimer));

		ContinueDialog dialog = Robolectric.buildActivity(ContinueDialog.class, asked.intent).setup().get();
		dialog.findViewById(button).performClick();
		assertTrue(dialog.isFinishing());
		// The dialog's result is handed to the game here, because activities built apart do not
		// pass results to each other.
		shadowOf(game).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), null);
	}

	@Test
	public void answeringEveryQuestionEndsWithTheFullScore() throws Exception {
		GameActivity game = startGame();
		answerCorrectly(game, 10);
		checkpoint(game, R.id.btnContinue);

		String timer = text(game, R.id.txtTimer);
		idleFor(2000);
		assertNotEquals(timer, text(game, R.id.txtTimer));
		assertEquals("64100", text(game, R.id.txtScore));
		answerCorrectly(game, 2);
		gameOver(game, 253100, 12, false);
	}

	@Test
	public void withdrawingAtTheCheckpointKeepsTheScore() throws Exception {
		GameActivity game = startGame();
		answerCorrectly(game, 10);
		checkpoint(game, R.id.btnWithdraw);
		gameOver(game, 64100, 10, true);
	}

	@Test
	public void wrongAnswerAndTimeOutPayTheCheckpointScore() throws Exception {
		GameActivity game = startGame();
		answerCorrectly(game, 1);
		// A wrong second answer ends the game with 0 for one answered question.
		answer(game, wrongButton(game));
		gameOver(game, 0, 1, false);

		game = startGame();
		answerCorrectly(game, 1);
		// 31 seconds with no answer let the second question's countdown run out, with the same
		// result.
		idleFor(31000);
		gameOver(game, 0, 1, false);
	}

	@Test
	public void answersAndLeaveWaitWhileAnAnswerIsRevealed() throws Exception {
		GameActivity game = startGame();
		answerCorrectly(game, 1);
		int correct = correctButton(game);
		game.findViewById(wrongButton(game)).performClick();
		game.findViewById(R.id.btnFinalAnswerYes).performClick();
		idleFor(1500);
		// Clicked during the reveal; the final-answer panel stays hidden, so the click is ignored.
		game.findViewById(correct).performClick();
		assertFalse(visible(game, R.id.final_answer_layout));
		// Leave during the reveal does not withdraw. The game still ends by the wrong answer, and
		// the null check below shows only one game-over screen started.
		game.findViewById(R.id.btnLeave).performClick();
		idleFor(3000);
		gameOver(game, 0, 1, false);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void leaveWithdrawsWithTheCurrentScoreAfterTheFirstQuestion() throws Exception {
		GameActivity game = startGame();
		assertFalse(game.findViewById(R.id.btnLeave).isEnabled());
		answerCorrectly(game, 1);
		game.findViewById(R.id.btnLeave).performClick();
		gameOver(game, 100, 1, true);
	}

	@Test
	public void musicPlaysAgainWhenTheGameComesBack() throws Exception {
		ActivityController<GameActivity> game = play();
		Field music = GameActivity.class.getDeclaredField("mediaPlayer");
		music.setAccessible(true);
		MediaPlayer player = (MediaPlayer) music.get(game.get());
		// as on a device, a call that the player's state does not allow puts it in its error state
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		game.pause().stop().restart().resume();
		assertTrue(player.isPlaying());
	}

	@Test
	public void scoreShrinksWithTheSecondsSpentBeyondTheAllowance() throws Exception {
		GameActivity game = startGame();
		// Idles a second at a time until the timer shows 5, at most 30 times.
		for (int second = 0; second < 30 && !text(game, R.id.txtTimer).equals("5"); second++) {
			idleFor(1000);
		}
		// Worked out: 15 × 3.5 = 52.5 taken from 100 leaves 47.5, and the score shows 47, so the
		// fraction is dropped.
		answer(game, correctButton(game));
		// 15 seconds beyond the allowance take 3.5% each of the question's 100
		assertEquals("47", text(game, R.id.txtScore));
	}

	@Test
	public void jokersEachWorkOncePerGame() throws Exception {
		GameActivity game = null;
		// Five fresh games each use the fifty joker once; every time exactly two buttons hide and
		// the correct one stays shown.
		for (int round = 0; round < 5; round++) {
			game = startGame();
			game.findViewById(R.id.btnFiftyJoker).performClick();
			int hidden = 0;
			for (int id : ANSWERS) {
				hidden += game.findViewById(id).getVisibility() == View.INVISIBLE ? 1 : 0;
			}
			assertEquals(2, hidden);
			assertTrue(game.findViewById(correctButton(game)).isShown());
		}

		// The last game goes on to the correct joker, which checks the right button and asks for
		// confirmation; No unchecks it.
		game.findViewById(R.id.btnCorrectJoker).performClick();
		assertTrue(visible(game, R.id.final_answer_layout));
		AnswerButton correct = game.findViewById(correctButton(game));
		assertTrue(correct.isChecked());
		game.findViewById(R.id.btnFinalAnswerNo).performClick();
		assertFalse(correct.isChecked());

		String timer = text(game, R.id.txtTimer);
		game.findViewById(R.id.btnHintJoker).performClick();
		assertEquals(BANK.get(text(game, R.id.txtQuestion))[1], text(game, R.id.txtHint));
		assertNotNull(game.findViewById(R.id.txtHint).getAnimation());
		// The timer holds for the first 1.5 seconds after the hint and moves within the next 1.5.
		idleFor(1500);
		assertEquals(timer, text(game, R.id.txtTimer));
		idleFor(1500);
		assertNotEquals(timer, text(game, R.id.txtTimer));

		answer(game, correctButton(game));
		for (int id : new int[] { R.id.btnFiftyJoker, R.id.btnCorrectJoker, R.id.btnHintJoker }) {
			assertFalse(game.findViewById(id).isEnabled());
		}
		// Only the jokers used in this game are disabled; the audience joker stays on.
		assertTrue(game.findViewById(R.id.btnAudienceJoker).isEnabled());
	}

	@Test
	public void anAnswerThatCannotBeParsedClosesTheScreen() throws Exception {
		signIn("ayse@example.com");
		// Every call now gets a result that is not a list; sign-in already ran against the usual
		// server.
		serve("{\"result\": \"not a list\"}");
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("type", "history")).setup();
		await(() -> game.get().isFinishing() && list.get().isFinishing());
	}
}
