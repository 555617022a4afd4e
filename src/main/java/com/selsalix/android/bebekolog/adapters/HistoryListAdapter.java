/*
 * Binds History records to list rows showing kind, date, score and credits, and colours each
 * number by its sign. The adapter keeps the list passed to its constructor and indexes it
 * directly, and getItemId returns the position itself.
 */
package com.selsalix.android.bebekolog.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalix.android.bebekolog.R;
import com.selsalix.android.bebekolog.models.History;

import java.util.ArrayList;

public class HistoryListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<History> list = new ArrayList<History>();
	private LayoutInflater inflater;
	
	public HistoryListAdapter(Activity activity, ArrayList<History> _list) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.activity = activity;
        this.list = _list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over between rows.
		View v = inflater.inflate(R.layout.li_history, null);
		
		TextView txtHistoryType = (TextView)v.findViewById(R.id.txtHistoryType); 
		TextView txtHistoryDate = (TextView)v.findViewById(R.id.txtHistoryDate);
		TextView txtHistoryScore = (TextView)v.findViewById(R.id.txtHistoryScore);
		TextView txtHistoryCredits = (TextView)v.findViewById(R.id.txtHistoryCredits);
		 
		History history = (History) getItem(position); 

		// Type 0 hides the score and its label, and type 1 or any other value shows them.
		// INVISIBLE keeps their space, so rows of all types stay aligned.
		if (history.getType()==0) {
			txtHistoryType.setText("Yeni Oyun");
			txtHistoryScore.setVisibility(View.INVISIBLE);
			v.findViewById(R.id.txtHistoryScoreLabel).setVisibility(View.INVISIBLE);
		} else if (history.getType()==1) {
			txtHistoryType.setText("Oyun Sonu");
			txtHistoryScore.setVisibility(View.VISIBLE);
			v.findViewById(R.id.txtHistoryScoreLabel).setVisibility(View.VISIBLE);
		} else {
			txtHistoryType.setText("Oyundan \u00c7ekildin");
			txtHistoryScore.setVisibility(View.VISIBLE);
			v.findViewById(R.id.txtHistoryScoreLabel).setVisibility(View.VISIBLE);
		}
		
		// Only a strictly positive value is green; zero counts as red, so a score of 0 shows in
		// red just like -5.
		if (history.getScore()>0) {
			txtHistoryScore.setTextColor(activity.getResources().getColor(R.color.green));
		} else {
			txtHistoryScore.setTextColor(activity.getResources().getColor(R.color.red));
		}
		
		if (history.getCredits()>0) {
			txtHistoryCredits.setTextColor(activity.getResources().getColor(R.color.green));
		} else {
			txtHistoryCredits.setTextColor(activity.getResources().getColor(R.color.red));
		}
		
		txtHistoryDate.setText(history.getDate());
		// Numbers become text by concatenation with an empty string, because an int passed
		// directly to setText would be taken as a resource id.
		txtHistoryScore.setText(history.getScore()+"");
		txtHistoryCredits.setText(history.getCredits()+"");
		
		return v;
	}

}
