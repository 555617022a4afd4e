/*
 * Fills a read-only profile screen from the User singleton and offers a confirmed logout. Logout
 * flags MainActivity, removes the stored "email" preference and closes the screen. As in the other
 * screens, the hardware back key is ignored, and onStop pauses the shared music unless the
 * on-screen back button has set terminated first.
 */
package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.selsalix.android.bebekolog.models.User;

public class ProfileActivity extends Activity {
	protected View mainLayout;
	protected View progressLayout;
    private boolean terminated = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        
        mainLayout = findViewById(R.id.main_layout);
		progressLayout = findViewById(R.id.progress_layout);
		
		((TextView)findViewById(R.id.txtFullname)).setText(User.getInstance().getFirstName()+" "+User.getInstance().getLastName());
		((TextView)findViewById(R.id.txtEmail)).setText(User.getInstance().getEmail());
		((TextView)findViewById(R.id.txtFirstName)).setText(User.getInstance().getFirstName());
		((TextView)findViewById(R.id.txtLastName)).setText(User.getInstance().getLastName());
		((TextView)findViewById(R.id.txtPhone)).setText(User.getInstance().getPhone());
		((TextView)findViewById(R.id.txtBabyName)).setText(User.getInstance().getBabyName());
		((TextView)findViewById(R.id.txtBabyBirthdate)).setText(User.getInstance().getBabyBirthdate());
		// Any gender code other than 1 or 2 keeps this default label; for example, a code of 0 or
		// 3 shows it, while 2 shows the third label.
		String babyGender = "K\u0131z";
		if (User.getInstance().getBabyGender()==1) {
			babyGender = "Erkek";
		} else if (User.getInstance().getBabyGender()==2) {
			babyGender = "Hamile";
		}
		((TextView)findViewById(R.id.txtBabyGender)).setText(babyGender);
		
		mainLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.INVISIBLE);
    }

    public void onLogoutClicked(View view) {
    	new AlertDialog.Builder(this)
    	.setTitle("\u00c7\u0131k\u0131\u015f Yap")
    	.setMessage("\u00c7\u0131k\u0131\u015f yapmak istedi\u011finden emin misin?")
    	.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) { 
    	    	// Raised for MainActivity to act on; nothing on this screen reads it.
    	    	MainActivity.shouldRefreshUser = true;
    			
    			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    			SharedPreferences.Editor editor = pref.edit();
    			editor.remove("email");
    			// commit writes synchronously, so the email key is already gone from storage
    			// before finish is called.
    			editor.commit();
    			
    			finish();
    	    }
    	})
    	.setNegativeButton("Hay\u0131r", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) { 
    	        // do nothing
    	    }
    	})
    	.setIcon(android.R.drawable.ic_dialog_alert)
    	.show();
    }
    
    public void onBackClicked(View view) {
		finish();
        // Set so that onStop leaves the music playing when this screen closes through its own
        // button.
        terminated = true;
	}
	
	@Override
	public void onBackPressed() {
		// Empty override, so the hardware back key does nothing and the screen closes only through
		// the back or logout buttons.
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
