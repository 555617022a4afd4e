/*
 * Binds LeaderboardUser entries to rows of rank, full name and score, and marks the row that
 * belongs to the signed-in user. Each getView call inflates a fresh row and reads the entry at
 * that position from the list given to the constructor.
 */
package com.selsalix.android.bebekolog.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalix.android.bebekolog.R;
import com.selsalix.android.bebekolog.models.LeaderboardUser;
import com.selsalix.android.bebekolog.models.User;

import java.util.ArrayList;

public class LeaderboardListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<LeaderboardUser> list = new ArrayList<LeaderboardUser>();
	private LayoutInflater inflater;
	
	public LeaderboardListAdapter(Activity activity, ArrayList<LeaderboardUser> _list) {
	    this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		View v = inflater.inflate(R.layout.li_leaderboards, null);
		
		TextView txtName = (TextView)v.findViewById(R.id.txtName); 
		TextView txtOrder = (TextView)v.findViewById(R.id.txtOrder);
		TextView txtScore = (TextView)v.findViewById(R.id.txtScore);
		 
		LeaderboardUser user = (LeaderboardUser) getItem(position); 

		// The name is first built as first and last name separated by a space, then overwritten
		// below for the user's own row.
		txtName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
		txtOrder.setText(user.getOrder()+"");
		txtScore.setText(user.getScore()+"");

		View left = v.findViewById(R.id.left_frame);
		// The match is by id against the User singleton. The matching row shows the left frame, a
		// fixed name label and bold text, while every other row hides the frame and uses normal
		// weight.
		if (user.getId()==User.getInstance().getId()) {
			left.setVisibility(View.VISIBLE);
			txtName.setText("Sen");
			txtOrder.setTypeface(null,Typeface.BOLD);
			txtName.setTypeface(null,Typeface.BOLD);
			txtScore.setTypeface(null,Typeface.BOLD);
		} else {
			left.setVisibility(View.INVISIBLE);
			txtOrder.setTypeface(null,Typeface.NORMAL);
			txtName.setTypeface(null,Typeface.NORMAL);
			txtScore.setTypeface(null,Typeface.NORMAL);
		}

		return v;
	}

}
