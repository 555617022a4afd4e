/*
 * Holds one quiz question with its correct answer, wrong answers and hint, and builds the shuffled
 * answer list for the buttons. shuffleAnswers must run before getAnswers and getCorrectIndex are
 * useful; until then the list is empty and the index is -1, which matches no button.
 */
package com.selsalix.android.bebekolog.models;

import java.util.ArrayList;
import java.util.Collections;

public class Question {

	private int id;
	private String questionText;
	private String correctAnswer;
	private ArrayList<String> otherAnswers = new ArrayList<String>();
	private String hint;
	private int level;
	private ArrayList<String> answers = new ArrayList<String>();
	private int correctIndex = -1;

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public void addOtherAnswer(String answer) {
		otherAnswers.add(answer);
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Puts the correct answer and the other answers in a new random order. Positions 0..3 are
	 * the answers of buttons A..D.
	 */
	public void shuffleAnswers() {
		// A fresh copy on each call, so calling again reshuffles without adding the correct answer
		// twice.
		answers = new ArrayList<String>(otherAnswers);
		answers.add(correctAnswer);
		Collections.shuffle(answers);
		// Matched by text, so if a wrong answer equals the correct one, the first equal entry
		// counts as correct.
		correctIndex = answers.indexOf(correctAnswer);
	}

	public ArrayList<String> getAnswers() {
		return answers;
	}

	public int getCorrectIndex() {
		return correctIndex;
	}

	public boolean isCorrectIndex(int index) {
		return index == correctIndex;
	}
}
