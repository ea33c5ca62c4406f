/*
 * Builds the fragment's view: inflates the sample layout and gives it the content id. It then
 * inflates a ListView into the io_list container and attaches an ArticleListAdapter created with
 * null. No data is loaded here, so the list stays as the adapter starts.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.decoration.adapter.ArticleListAdapter;

@SuppressLint("ValidFragment")
public class TopArticlesFragment extends BaseFragment 
{
	ListView mListView;
	ArticleListAdapter mListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sample, null);
		v.setId(R.id.content);
		
		mListView = (ListView) inflater.inflate(R.layout.list_project, null);
		
		ViewGroup viewGroup = (ViewGroup) v.findViewById(R.id.io_list);
		viewGroup.addView(mListView);
		
		mListAdapter = new ArticleListAdapter(null);
		mListView.setAdapter(mListAdapter);
				
		return v;
	}

}
