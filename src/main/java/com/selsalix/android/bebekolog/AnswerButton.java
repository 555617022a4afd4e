/*
 * Button with three extra drawable states (checked, correct, wrong) so a state-list background can
 * show an answer's outcome. The flags start from XML attributes and change through setChecked,
 * setCorrect and clicks. Each change calls refreshDrawableState, which makes Android rebuild the
 * state array through onCreateDrawableState. Unchecking clears both outcome flags, and setCorrect
 * always leaves exactly one of correct or wrong set.
 */
package com.selsalix.android.bebekolog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

public class AnswerButton extends Button {

    private static final int[] STATE_CHECKED = {R.attr.isChecked};
    private static final int[] STATE_CORRECT = {R.attr.isCorrect};
    private static final int[] STATE_WRONG = {R.attr.isWrong};
    private boolean isChecked;
    private boolean isCorrect;
    private boolean isWrong;

    public AnswerButton(final Context context) {
        this(context, null);
    }

    public AnswerButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Each flag defaults to false when its attribute is absent, and the TypedArray is recycled
        // as soon as it has been read.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AnswerButton);
        isChecked = attributes.getBoolean(R.styleable.AnswerButton_isChecked, false);
        isCorrect = attributes.getBoolean(R.styleable.AnswerButton_isCorrect, false);
        isWrong = attributes.getBoolean(R.styleable.AnswerButton_isWrong, false);
        attributes.recycle();
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(final boolean isChecked) {
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked;
            // An unchecked button cannot show an outcome, so both result flags are reset along
            // with it.
            if (!isChecked) {
                this.isCorrect = false;
                this.isWrong = false;
            }
            refreshDrawableState();
        }
    }

    public void setCorrect(final boolean correct) {
        this.isChecked = true;
        this.isCorrect = correct;
        this.isWrong = !correct;

        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Asks for three extra slots, one for each custom state that may be merged below; without
        // them the merges could overflow the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
        if (isChecked) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        if (isCorrect) {
            mergeDrawableStates(drawableState, STATE_CORRECT);
        }
        if (isWrong) {
            mergeDrawableStates(drawableState, STATE_WRONG);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Marks the button checked before super.performClick runs the click listener, so the
        // listener already sees isChecked() as true.
        setChecked(true);

        return super.performClick();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
