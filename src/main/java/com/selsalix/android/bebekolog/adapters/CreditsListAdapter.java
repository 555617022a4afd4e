/*
 * Shows a list of Credits in rows built from li_credits, each with the entry's title, description
 * and amount; the item id is the row's position.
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
import com.selsalix.android.bebekolog.models.Credits;

import java.util.ArrayList;

public class CreditsListAdapter extends BaseAdapter {

	private ArrayList<Credits> list = new ArrayList<Credits>();
	private LayoutInflater inflater;
	
	public CreditsListAdapter(Activity activity, ArrayList<Credits> _list) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so later changes to it show in the rows once the
        // list view is refreshed.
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
		View v = inflater.inflate(R.layout.li_credits, null);
		
		TextView txtTitle = (TextView)v.findViewById(R.id.txtTitle); 
		TextView txtDesc = (TextView)v.findViewById(R.id.txtDesc);
		TextView txtAmount = (TextView)v.findViewById(R.id.txtAmount);
		 
		Credits credits = (Credits) getItem(position); 
		
		txtTitle.setText(credits.getTitle());
		txtDesc.setText(credits.getDesc());
		// The empty string turns the int into its digits; an int alone would make setText treat it
		// as a string resource id.
		txtAmount.setText(credits.getAmount()+"");
		
		return v;
	}

}
