/*
 * Reports the just-finished game to the server and shows the result. onCreate reads the score, the
 * answered count and the withdrawal flag from the launching intent, then finalizeGame posts them
 * with the current user's id. The reply's credit count fills three summary labels. Success, a
 * parse failure, a request failure and a thrown setup error all end in
 * setProgressVisibility(false), so the summary layout is shown in each case.
 */
package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsalix.android.bebekolog.models.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GameOverActivity extends Activity {

	/**
	 * Filled from intent extras in onCreate and read later by the response callback; a missing
	 * extra leaves 0 or false.
	 */
	private int score = 0;
	private int answered = 0;
	private boolean isWithdrawn = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_over);
		
		ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Tints the spinner's indeterminate drawable with the pink_light colour using multiply
		// blending.
		mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.pink_light), PorterDuff.Mode.MULTIPLY);
		
		score = getIntent().getIntExtra("score", 0);
		answered = getIntent().getIntExtra("answered", 0);
		isWithdrawn = getIntent().getBooleanExtra("isWithdrawn", false);
		finalizeGame();
	}

	protected void finalizeGame() {
		RequestParams params = new RequestParams();	
		params.put("score", score);
		params.put("userId", User.getInstance().getId());
		// The flag is sent as an integer, so true becomes withdrawn=1.
		params.put("withdrawn", (isWithdrawn) ? 1 : 0);
		
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			// Allows up to 5 retries; onRetry below is empty, so retries happen without any
			// visible change.
			client.setMaxRetriesAndTimeout(5, 30);
			client.post(getString(R.string.apiBaseURL) + "/finalize", params, new AsyncHttpResponseHandler() {
				@Override
				public void onRetry(int retryNo) { }
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					try {
						// The reply must be a JSON object with an integer "result", read as
						// credits earned; if that key is missing the call throws and none of the
						// labels are set.
						String str = new String(response, "UTF-8");
						JSONObject ret = new JSONObject(str);
						int credits = ret.getInt("result");
						
						((TextView)GameOverActivity.this.findViewById(R.id.txtFinalScore)).setText("Toplam Puan: " + GameOverActivity.this.score);
						((TextView)GameOverActivity.this.findViewById(R.id.txtFinalCredits)).setText(credits + " kredi kazanıldı.");
						((TextView)GameOverActivity.this.findViewById(R.id.txtFinalAnswered)).setText(GameOverActivity.this.answered + " soru cevaplandı.");

						GameOverActivity.this.setProgressVisibility(false);
					}
					catch (Exception ex)
					{
						GameOverActivity.this.setProgressVisibility(false);
					}
				}
			
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
					GameOverActivity.this.setProgressVisibility(false);
				}
				
			});
        }
		catch(Exception ex) {
			GameOverActivity.this.setProgressVisibility(false);
		}
	}
	
	protected void setProgressVisibility(boolean value)
	{
		if (value)
		{
			findViewById(R.id.main_layout).setVisibility(View.INVISIBLE);
			findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.progress_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empty override turns off the hardware back key; the player leaves through the menu or
	 * leaderboards buttons instead.
	 */
	@Override
	public void onBackPressed() { }
	
	public void onClick(View v) {
		if (v.getId() == R.id.btnMenu)
		{
			finish();
		}
		else if (v.getId() == R.id.btnLeaderboards)
		{
			// The "leaderboards" type matches one branch in ListActivity.loadList.
			Intent i = new Intent(getApplicationContext(), ListActivity.class);
			i.putExtra("type", "leaderboards");
			GameOverActivity.this.startActivity(i);
		}
	}
}
