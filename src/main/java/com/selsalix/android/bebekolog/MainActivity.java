/*
 * Runs the menu: it signs the player in by e-mail through a POST to the server's /users/login,
 * fills the shared User from the JSON answer, and keeps one looping background track going across
 * the menu and the screens it opens. onCreate makes the player once and raises shouldRefreshUser.
 * onResume restarts the music and, while that flag is set, either shows the login form or reloads
 * the user from the saved e-mail. open and onStop share the navigating flag, so moving to a menu
 * screen keeps the music while any other stop pauses it.
 */
package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selsalix.android.bebekolog.models.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MainActivity extends Activity {

	/** The menu music, shared by the menu screens. */
	public static MediaPlayer mediaPlayer;
	/** Set by the screens that change the user, so that the menu loads the user again. */
	public static boolean shouldRefreshUser = false;

	/**
	 * True from open until the next onResume.
	 */
	private boolean navigating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The player is static and outlives this activity, so a new menu instance keeps the
		// existing track instead of creating a second one.
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(this, R.raw.background);
			mediaPlayer.setLooping(true);
		}

		// The user is loaded at every start of the menu.
		shouldRefreshUser = true;
	}

	protected void showLayout(int id) {
		// Exactly one of the three layouts becomes visible. The others are INVISIBLE and keep
		// their space, and an id outside the three hides all of them.
		for (int layout : new int[] { R.id.progress_layout, R.id.login_layout, R.id.menu_layout }) {
			findViewById(layout).setVisibility(layout == id ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void loadUser(final String email) {
		showLayout(R.id.progress_layout);

		RequestParams params = new RequestParams();
		params.put("email", email);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setMaxRetriesAndTimeout(5, 30);
		client.post(getString(R.string.apiBaseURL) + "/users/login", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					// The answer must be a JSON object holding a result object. Anything else
					// throws here and ends in onFailure below.
					JSONObject obj = new JSONObject(new String(response, "UTF-8")).getJSONObject("result");

					User user = User.getInstance();
					// id and babyGender arrive as text and are parsed to int. The fields are set
					// one at a time, so an error part way leaves the earlier fields already
					// changed on the shared User.
					user.setId(Integer.parseInt(obj.getString("id")));
					user.setFirstName(obj.getString("firstName"));
					user.setLastName(obj.getString("lastName"));
					user.setEmail(obj.getString("email"));
					user.setPhone(obj.getString("phone"));
					user.setBabyName(obj.getString("babyName"));
					user.setBabyBirthdate(obj.getString("babyBirthdate"));
					user.setBabyGender(Integer.parseInt(obj.getString("babyGender")));

					// The e-mail is remembered once it has signed in; logout removes it.
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("email", email).commit();

					showLayout(R.id.menu_layout);
				} catch (Exception ex) {
					onFailure(statusCode, headers, response, ex);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				Toast.makeText(getApplicationContext(), "Giri\u015f yap\u0131lamad\u0131, e-posta adresini kontrol et.", Toast.LENGTH_LONG).show();
				showLayout(R.id.login_layout);
			}
		});
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnSignIn) {
			// Trimming makes an entry of only spaces count as empty, which sends no request.
			String email = ((EditText) findViewById(R.id.txtEmail)).getText().toString().trim();
			if (email.length() == 0) {
				Toast.makeText(getApplicationContext(), "E-posta adresini yazmal\u0131s\u0131n.", Toast.LENGTH_LONG).show();
			} else {
				loadUser(email);
			}
		} else if (v.getId() == R.id.btnPlay) {
			open(new Intent(getApplicationContext(), PrizeActivity.class));
		} else if (v.getId() == R.id.btnProfile) {
			open(new Intent(getApplicationContext(), ProfileActivity.class));
		} else if (v.getId() == R.id.btnHowToPlay) {
			Intent i = new Intent(getApplicationContext(), HtmlActivity.class);
			i.putExtra("file", "nasil-oynanir.html");
			i.putExtra("title", "Nas\u0131l Oynan\u0131r");
			open(i);
		} else {
			// The list buttons carry their list type as the tag.
			Intent i = new Intent(getApplicationContext(), ListActivity.class);
			i.putExtra("type", (String) v.getTag());
			open(i);
		}
	}

	private void open(Intent intent) {
		// The screens opened from the menu play on its music, so onStop leaves it playing.
		navigating = true;
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		navigating = false;

		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}

		if (shouldRefreshUser) {
			// Cleared before the request, so later resumes do not reload unless another screen
			// raises the flag again.
			shouldRefreshUser = false;

			String email = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("email", null);
			if (email == null) {
				showLayout(R.id.login_layout);
			} else {
				loadUser(email);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (!navigating) {
			mediaPlayer.pause();
		}
	}
}
