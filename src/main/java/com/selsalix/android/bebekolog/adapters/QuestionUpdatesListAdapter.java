/*
 * Binds QuestionUpdateInfo entries to rows of date, detail and amount, inflating a new row each
 * time getView is called. One date value, "initial_month", acts as a marker and is shown with
 * fixed texts in place of its own date and detail.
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
import com.selsalix.android.bebekolog.models.QuestionUpdateInfo;

import java.util.ArrayList;

public class QuestionUpdatesListAdapter extends BaseAdapter {

	private ArrayList<QuestionUpdateInfo> list = new ArrayList<QuestionUpdateInfo>();
	private LayoutInflater inflater;
	
	public QuestionUpdatesListAdapter(Activity activity, ArrayList<QuestionUpdateInfo> _list) {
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
		View v = inflater.inflate(R.layout.li_questions, null);
		
		TextView txtDate = (TextView)v.findViewById(R.id.txtDate); 
		TextView txtDetail = (TextView)v.findViewById(R.id.txtDetail);
		TextView txtAmount = (TextView)v.findViewById(R.id.txtAmount);
		 
		QuestionUpdateInfo inf = (QuestionUpdateInfo) getItem(position); 
		
		// getDate must not return null here, since equals is called on it directly. The match is
		// exact and case-sensitive, so any other value falls through to the else branch.
		if (inf.getDate().equals("initial_month")) {
			txtDate.setText("Ba\u015flang\u0131\u00e7 Paketi");
			txtDetail.setText("Oyunun \u00e7\u0131k\u0131\u015f\u0131yla birlikte size sundu\u011fumuz soru paketi");
		} else {
			txtDate.setText(inf.getDate());
			txtDetail.setText(inf.getDetail());
		}
		// Concatenation turns the amount into text, so setText is not handed a bare int that it
		// would treat as a resource id.
		txtAmount.setText(inf.getAmount()+"");
		
		return v;
	}

}
