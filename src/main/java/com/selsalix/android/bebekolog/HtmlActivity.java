/*
 * Downloads an HTML page named by the intent's "file" extra and shows it as styled text with
 * clickable links under the given title. A RetrieveHtmlTask reads the page on a background thread
 * and switches the progress and content layouts before and after. The terminated flag works with
 * onResume and onStop: the shared MainActivity.mediaPlayer keeps playing when the user leaves
 * through the back button and is paused on any other stop.
 */
package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class HtmlActivity extends Activity  {

	protected String file;
	protected String title;
	protected View mainLayout;
	protected View progressLayout;
	protected TextView txtContent;
	
	/**
	 * Set only by onBackClicked. onStop reads it and runs after finish() takes effect, so the flag
	 * is already true by then.
	 */
	private boolean terminated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.html);

        file = getIntent().getStringExtra("file");
        title = getIntent().getStringExtra("title");

        ((TextView)findViewById(R.id.txtPageTitle)).setText(title);
        
        mainLayout = findViewById(R.id.main_layout);
        progressLayout = findViewById(R.id.progress_layout);
        mainLayout.setVisibility(View.INVISIBLE);

        txtContent = (TextView)findViewById(R.id.txtContent);
        // Needed so that links inside the rendered HTML respond to taps.
        txtContent.setMovementMethod(new LinkMovementMethod());

        new RetrieveHtmlTask().execute();
    }
    
	@Override
	public void onBackPressed() { }
	
	public void onBackClicked(View v)
	{
		finish();
		terminated = true;
	}
	     
	public class RetrieveHtmlTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params) {
			try {
                URL url = new URL("http://quiz-service.example/manage/htmls/" + file);
                BufferedReader in = new BufferedReader(
                		new InputStreamReader(url.openStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                
                while ((line = in.readLine()) != null) 
                {
                    sb.append(line);
                    // readLine strips line terminators, so one newline is added back after each
                    // line.
                    sb.append("\n");
                }
                
                in.close();
            	return sb.toString();
            }
			catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
			// Reached after any URL or read error; onPostExecute then shows the content area with
			// txtContent left unchanged.
			return null;
		}
		
		@Override
		protected void onPreExecute() { 
			super.onPreExecute();
			progressLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.INVISIBLE);
		}
		
		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);

			progressLayout.setVisibility(View.INVISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
			
			if (data != null)
			{ 
		       txtContent.setText(Html.fromHtml(data),TextView.BufferType.SPANNABLE);
			}
		}
	}
	
    @Override            
    protected void onResume() { 
    	super.onResume(); 
    	// Resumes the shared player only when it is not already playing.
    	if (!MainActivity.mediaPlayer.isPlaying()) 
    		MainActivity.mediaPlayer.start();
   	}
   
    @Override             
    protected void onStop() {
    	super.onStop();
        if (!terminated)
		{
        	MainActivity.mediaPlayer.pause();        	
		}
    }

}
