/*
 * Shows a list of OnlineUser in rows built from li_online, each with the full name, the
 * last-online text and a frame colored by whether that user is online; the item id is the row's
 * position.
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
import com.selsalix.android.bebekolog.models.OnlineUser;

import java.util.ArrayList;

public class OnlineListAdapter extends BaseAdapter {

	/**
	 * Kept only to reach the resources that hold the frame colors.
	 */
	private Activity activity;
	private ArrayList<OnlineUser> list = new ArrayList<OnlineUser>();
	private LayoutInflater inflater;
	
	public OnlineListAdapter(Activity activity, ArrayList<OnlineUser> _list) {
	    this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Held by reference, not copied, as in CreditsListAdapter.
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
		// A new row view is inflated for each call.
		View v = inflater.inflate(R.layout.li_online, null);
		
		TextView txtName = (TextView)v.findViewById(R.id.txtName); 
		TextView txtLastOnline = (TextView)v.findViewById(R.id.txtLastOnline);
		 
		OnlineUser user = (OnlineUser) getItem(position); 

		// First and last name are joined by one space; a null part prints as the word null.
		txtName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
		txtLastOnline.setText(user.getLastOnline());

		// The frame on the left is green for a player online now and red for one who is not.
		if (user.isOnline()) {
			v.findViewById(R.id.online_frame).setBackgroundColor(activity.getResources().getColor(R.color.green));
		} else {
			v.findViewById(R.id.online_frame).setBackgroundColor(activity.getResources().getColor(R.color.red));
		}

		return v;
	}

}
