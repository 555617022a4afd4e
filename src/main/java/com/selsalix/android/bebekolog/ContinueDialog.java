package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The checkpoint question of GameActivity: withdraw answers RESULT_OK, going on RESULT_CANCELED.
 */
public class ContinueDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any clicked view other than btnWithdraw, not only btnContinue, answers RESULT_CANCELED.
		// Finish hands the result back to the game.
		setContentView(R.layout.continue_dialog);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnWithdraw) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
