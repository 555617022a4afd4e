/*
 * Shows one of five lists fetched from the server, chosen by the intent's "type" extra: online
 * players, credit types, question packs, leaderboards or game history. loadList sets the page
 * title and starts the matching loader. Each loader sends an HTTP GET, turns the JSON reply into
 * model objects, wraps them in the matching adapter and passes it to reloadListView, then swaps
 * the progress layout for the list layout. A request failure or parsing exception finishes the
 * activity rather than showing a partial list. Leaderboards are the exception: they skip bad rows.
 * Like HtmlActivity, it keeps the shared music playing when leaving by the back button and pauses
 * it on other stops.
 */
package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsalix.android.bebekolog.adapters.CreditsListAdapter;
import com.selsalix.android.bebekolog.adapters.HistoryListAdapter;
import com.selsalix.android.bebekolog.adapters.LeaderboardListAdapter;
import com.selsalix.android.bebekolog.adapters.OnlineListAdapter;
import com.selsalix.android.bebekolog.adapters.QuestionUpdatesListAdapter;
import com.selsalix.android.bebekolog.models.Credits;
import com.selsalix.android.bebekolog.models.History;
import com.selsalix.android.bebekolog.models.LeaderboardUser;
import com.selsalix.android.bebekolog.models.OnlineUser;
import com.selsalix.android.bebekolog.models.QuestionUpdateInfo;
import com.selsalix.android.bebekolog.models.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListActivity extends Activity  {

	private String type;
	/**
	 * Set by onBackClicked so that onStop, which runs after finish(), leaves the music playing.
	 */
	private boolean terminated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.pink_light), PorterDuff.Mode.MULTIPLY);
				
		type = getIntent().getStringExtra("type");		
		// Loading starts only after setContentView, because every loader writes into this layout's
		// views.
		loadList();
	}
	
	/**
	 * Replaces whatever adapter the list held; it is called once per load from a response
	 * callback.
	 */
	protected void reloadListView(BaseAdapter adapter) {
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
	}
	
	protected void loadList() {
		// Expects a non-null type. A value that matches no branch sets no title and starts no
		// request, so no layout is switched.
		if (type.equals("onlineUsers"))
		{
			((TextView)findViewById(R.id.txtPageTitle)).setText("Çevrimiçi Oyuncular");
			getOnlineUsers();
		}
		else if (type.equals("credits"))
		{
			((TextView)findViewById(R.id.txtPageTitle)).setText("Krediler");
			getCredits();
		}
		else if (type.equals("questions"))
		{
			((TextView)findViewById(R.id.txtPageTitle)).setText("Soru Paketleri");
			getQuestionUpdates();
		}
		else if (type.equals("leaderboards"))
		{
			((TextView)findViewById(R.id.txtPageTitle)).setText("Puan Durumu");
			getLeaderboards();
		}
		else if (type.equals("history"))
		{
			((TextView)findViewById(R.id.txtPageTitle)).setText("Oyun Geçmişi");
			getHistory();
		}
	}
	
	protected void getOnlineUsers() 
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// Up to 5 retries; the onStart and onRetry overrides below do nothing.
		client.setMaxRetriesAndTimeout(5, 30);
		client.get(getString(R.string.apiBaseURL) + "/users/online", new AsyncHttpResponseHandler() {
			
			@Override
            public void onStart() { }
			
			@Override
			public void onRetry(int retryNo) { }
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) { ListActivity.this.finish(); }
				
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str = new String(response, "UTF-8");
					JSONObject ret = new JSONObject(str);
					// Expects an object whose "result" array holds one entry per player.
					JSONArray arr = ret.getJSONArray("result");
					ArrayList<OnlineUser> list = new ArrayList<OnlineUser>();
					
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
					
						OnlineUser u = new OnlineUser();
						u.setFirstName(obj.getString("firstName"));
						u.setLastName(obj.getString("lastName"));
						
						JSONObject lastOnline = obj.getJSONObject("lastOnline");
						// Each time part may arrive as a string or a number, because getString
						// renders a number as text before parseInt reads it.
						int d = Integer.parseInt(lastOnline.getString("d"));
						int h = Integer.parseInt(lastOnline.getString("h"));
						int m = Integer.parseInt(lastOnline.getString("m"));
						int s = Integer.parseInt(lastOnline.getString("s"));
						
						StringBuilder sb = new StringBuilder();
						// Builds a relative time. A nonzero day count is used on its own;
						// otherwise the nonzero hours, minutes and seconds follow in order. For
						// example, d=0, h=2, m=0, s=5 gives "2 sa 5 sn önce", and all zeros give
						// just "önce".
						if (d > 0) { sb.append("> " + d + " gün "); }
						else
						{
							if (h > 0) { sb.append(h + " sa "); }
							if (m > 0) { sb.append(m + " dk "); }
							if (s > 0) { sb.append(s + " sn "); }
						}
						sb.append("önce");
						u.setLastOnline(sb.toString());
						// Only the value 1 marks a player as online; any other number counts as
						// offline.
						if (Integer.parseInt(obj.getString("isOnline")) == 1) {
							u.setIsOnline(true);
						}
						else {
							u.setIsOnline(false);
						}
						list.add(u);
					}
					
					OnlineListAdapter adapter = new OnlineListAdapter(ListActivity.this, list);
					reloadListView(adapter);
					
					((TextView)findViewById(R.id.txtCount)).setText(list.size() + " kullanıcı listelendi.");
					// The count label and the list are made visible only after the adapter is set.
					findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
					findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
				}
				catch (Exception ex)
				{
					ListActivity.this.finish();
				}
			}
		});
	}
	
	protected void getCredits() 
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setMaxRetriesAndTimeout(5, 30);
		// This loader uses a fixed full URL, while the online and history loaders build theirs
		// from the apiBaseURL resource.
		client.get("http://quiz-service.example/api/info/credits", new AsyncHttpResponseHandler() {
			
			@Override
            public void onStart() { }
			
			@Override
			public void onRetry(int retryNo) { }
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) { ListActivity.this.finish(); }
				
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str = new String(response, "UTF-8");
					// The reply is a flat object: each key is a credit type and its value is the
					// amount, read as an integer.
					JSONObject obj = new JSONObject(str);
					ArrayList<Credits> list = new ArrayList<Credits>();
					
					 Iterator<String> iter = obj.keys();
					 while (iter.hasNext()) {
						 String key = iter.next();
						 String value = obj.getString(key);
						 
						 // Title and description strings are looked up by the credit key
						 int resourceIdForTitleString = getResources().getIdentifier(key + "Title", "string", getPackageName());
						 // getIdentifier returns 0 when no such resource exists, and getString(0)
						 // then throws, which the outer catch turns into finishing the activity.
						 // So for a key x, both xTitle and xDesc must exist as string resources.
						 int resourceIdForDescString = getResources().getIdentifier(key + "Desc", "string", getPackageName());
					     
						 Credits c = new Credits();
						 c.setKey(key);
						 c.setTitle(getResources().getString(resourceIdForTitleString));
						 c.setDesc(getResources().getString(resourceIdForDescString));
						 c.setAmount(Integer.parseInt(value));
					     list.add(c);
					 }
					
					CreditsListAdapter adapter = new CreditsListAdapter(ListActivity.this, list);
					reloadListView(adapter);
					findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
					// No count label here; txtCount keeps the visibility set in the layout.
					findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
				}
				catch (Exception ex)
				{
					ListActivity.this.finish();
				}
			}
		});
	}
	
	protected void getQuestionUpdates() 
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setMaxRetriesAndTimeout(5, 30);
		client.get("http://quiz-service.example/api/question/updates", new AsyncHttpResponseHandler() {
			
			@Override
            public void onStart() { }
			
			@Override
			public void onRetry(int retryNo) { }
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) { ListActivity.this.finish(); }
				
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str = new String(response, "UTF-8");
					// Unlike the online and history replies, this one is a bare JSON array rather
					// than an array wrapped in "result".
					JSONArray arr = new JSONArray(str);
					ArrayList<QuestionUpdateInfo> list = new ArrayList<QuestionUpdateInfo>();
					
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						QuestionUpdateInfo inf = new QuestionUpdateInfo();
						inf.setDate(obj.getString("date"));
						inf.setDetail(obj.getString("detail"));
						inf.setAmount(Integer.parseInt(obj.getString("amount")));
						list.add(inf);
					}
					
					QuestionUpdatesListAdapter adapter = new QuestionUpdatesListAdapter(ListActivity.this, list);
					reloadListView(adapter);					
					findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
				}
				catch (Exception ex)
				{
					ListActivity.this.finish();
				}
			}
		});
	}
	
	protected void getLeaderboards() 
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setMaxRetriesAndTimeout(5, 30);
		client.get("http://quiz-service.example/api/leaderboards/100/" + User.getInstance().getId(), new AsyncHttpResponseHandler() {
			
			@Override
            public void onStart() { }
			
			@Override
			public void onRetry(int retryNo) { }
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) { ListActivity.this.finish(); }
				
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str = new String(response, "UTF-8");
					// Also a bare array, one object per ranked user.
					JSONArray arr = new JSONArray(str);
					ArrayList<LeaderboardUser> list = new ArrayList<LeaderboardUser>();
					
					for (int i = 0; i < arr.length(); i++)
					{
						// A row with a missing or non-numeric field is dropped while the rest
						// still load, so the count below covers only rows that parsed.
						try
						{
							JSONObject obj = arr.getJSONObject(i);
							LeaderboardUser user = new LeaderboardUser();
							user.setId(Integer.parseInt(obj.getString("id")));
							user.setFirstName(obj.getString("firstName"));
							user.setLastName(obj.getString("lastName"));
							user.setScore(Integer.parseInt(obj.getString("score")));
							// The server's "rank" field is stored as the user's order.
							user.setOrder(Integer.parseInt(obj.getString("rank")));
							list.add(user);
						}
						catch (Exception ex) { }
					}
					
					LeaderboardListAdapter adapter = new LeaderboardListAdapter(ListActivity.this, list);
					reloadListView(adapter);
					
					((TextView)findViewById(R.id.txtCount)).setText(list.size() + " kullanıcı listelendi.");
					findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
					findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
				}
				catch (Exception ex)
				{
					ListActivity.this.finish();
				}
			}
		});
	}
	
	protected void getHistory() 
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setMaxRetriesAndTimeout(5, 30);
		// %d needs getId to return an integral type; any other type makes String.format throw
		// before the request is sent.
		client.get(String.format("%s/user/%d/history", getString(R.string.apiBaseURL), User.getInstance().getId()), new AsyncHttpResponseHandler() {
			
			@Override
            public void onStart() { }
			
			@Override
			public void onRetry(int retryNo) { }
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) { ListActivity.this.finish(); }
				
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str = new String(response, "UTF-8");
					JSONObject ret = new JSONObject(str);
					JSONArray arr = ret.getJSONArray("result");
					ArrayList<History> list = new ArrayList<History>();
					
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
					
						History hist = new History();
						hist.setScore(Integer.parseInt(obj.getString("score")));
						hist.setCredits(Integer.parseInt(obj.getString("credits")));
						
						// Uses the same relative-time format as the online list, so an entry at
						// least a day old shows as, for example, "> 3 gün önce".
						JSONObject date = obj.getJSONObject("date");
						int d = Integer.parseInt(date.getString("d"));
						int h = Integer.parseInt(date.getString("h"));
						int m = Integer.parseInt(date.getString("m"));
						int s = Integer.parseInt(date.getString("s"));
						
						StringBuilder sb = new StringBuilder();
						if (d > 0) { sb.append("> " + d + " gün "); }
						else
						{
							if (h > 0) { sb.append(h + " sa "); }
							if (m > 0) { sb.append(m + " dk "); }
							if (s > 0) { sb.append(s + " sn "); }
						}
						sb.append("önce");
						hist.setDate(sb.toString());
						
						// The numeric type code is stored unchanged on the history entry.
						hist.setType(Integer.parseInt(obj.getString("type")));
						
						list.add(hist);
					}
					
					HistoryListAdapter adapter = new HistoryListAdapter(ListActivity.this, list);
					reloadListView(adapter);
					
					((TextView)findViewById(R.id.txtCount)).setText(list.size() + " kayıt listelendi.");
					findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
					findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
				}
				catch (Exception ex)
				{
					ListActivity.this.finish();
				}
			}
		});
	}
	
	public void onBackClicked(View v)
	{
		finish();
		terminated = true;
	}
	
	/**
	 * The back key is ignored; only the on-screen back control, through onBackClicked, leaves this
	 * screen.
	 */
	@Override
	public void onBackPressed() {	}
	
	@Override            
    protected void onResume() { 
    	super.onResume(); 
    	if (!MainActivity.mediaPlayer.isPlaying()) 
    		MainActivity.mediaPlayer.start();
   	}
   
    @Override             
    protected void onStop() {
    	super.onStop();
        // Any stop not caused by onBackClicked, such as the app going to the background, pauses
        // the shared player; onResume starts it again if it is not playing.
        if (!terminated)
		{
        	MainActivity.mediaPlayer.pause();        	
		}
    }
}
