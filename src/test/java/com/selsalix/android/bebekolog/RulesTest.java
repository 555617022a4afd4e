package com.selsalix.android.bebekolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import com.selsalix.android.bebekolog.models.Question;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void shufflingKeepsTheCorrectIndexOnTheCorrectAnswer() {
		Question question = new Question();
		question.setCorrectAnswer("Moro");
		question.addOtherAnswer("Babinski");
		question.addOtherAnswer("Arama");
		question.addOtherAnswer("Ad\u0131m");
		HashSet<Integer> positions = new HashSet<>();
		for (int i = 0; i < 50; i++) {
			question.shuffleAnswers();
			assertEquals(4, new HashSet<>(question.getAnswers()).size());
			assertEquals("Moro", question.getAnswers().get(question.getCorrectIndex()));
			assertTrue(question.isCorrectIndex(question.getCorrectIndex()));
			assertFalse(question.isCorrectIndex((question.getCorrectIndex() + 1) % 4));
			positions.add(question.getCorrectIndex());
		}
		assertEquals(4, positions.size());
	}

	static int colour(AnswerButton button) {
		return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void answerButtonShowsCheckedCorrectAndWrongApartAndUncheckingClearsTheGrading() {
		AnswerButton button = new AnswerButton(RuntimeEnvironment.getApplication());
		button.setBackgroundResource(R.drawable.answer_button);
		int plain = colour(button);
		button.performClick();
		int checked = colour(button);
		button.setCorrect(false);
		int wrong = colour(button);
		button.setCorrect(true);
		int correct = colour(button);
		assertEquals(4, new HashSet<>(Arrays.asList(plain, checked, wrong, correct)).size());

		button.setChecked(false);
		assertFalse(button.isCorrect());
		assertEquals(plain, colour(button));
	}
}
