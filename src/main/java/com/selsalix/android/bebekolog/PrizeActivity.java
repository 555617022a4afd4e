/*
 * Shows a reward image fetched for the signed-in user and lets the user either start a game or go
 * back, while keeping MainActivity's shared background player running across screens. The
 * terminated flag links onBackClicked to onStop: the music is left playing only when the user
 * leaves by the on-screen back button, and every other stop pauses it.
 */
package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsalix.android.bebekolog.models.User;
import com.loopj.android.image.SmartImageView;

public class PrizeActivity extends Activity {
	protected View mainLayout;
	protected View progressLayout;
	protected SmartImageView imgPrize;
    private boolean terminated = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prize);
        
        mainLayout = findViewById(R.id.main_layout);
		progressLayout = findViewById(R.id.progress_layout);
		imgPrize = (SmartImageView) findViewById(R.id.imgPrize);
		
		mainLayout.setVisibility(View.INVISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		// SmartImageView fetches the image in the background, keyed by the user's id, so the main
		// layout is switched back on in this same call before the image arrives.
		imgPrize.setImageUrl("http://rewards.example/api/info/rewards/"+User.getInstance().getId());
		mainLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.INVISIBLE);
    }
    
    public void onPlayClicked(View view) {
		Intent myIntent = new Intent(getApplication(), GameActivity.class);
		finish();
	    startActivity(myIntent);
	}
    
	public void onBackClicked(View view) {
		finish();
        terminated = true;
	}
	
	@Override
	public void onBackPressed() {
		return;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!MainActivity.mediaPlayer.isPlaying()) {
			MainActivity.mediaPlayer.start();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		if (!terminated) {
			MainActivity.mediaPlayer.pause();
		}
	}
}
