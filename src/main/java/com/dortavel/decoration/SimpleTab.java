/*
 * Makes a set of views act as mutually exclusive tabs. The constructor finds each id under root,
 * registers itself as their click listener and marks the initial index selected. A click maps the
 * view id back to an index, and setIndex moves the selected state, calling the listener only when
 * the index really changes.
 */
package com.dortavel.decoration;

import android.util.Log;
import android.view.View;

public class SimpleTab implements View.OnClickListener 
{
	public interface OnTabChangeListener
	{
		void onTabChange(SimpleTab tab,int newTab);
	}
	
	private final int[] IDS;
	private int mIndex=0;
	private View [] items;
	private OnTabChangeListener mListener;
	
	public SimpleTab(View root,int[] ids,int initIndex)
	{
		IDS=ids;
		items=new View[IDS.length];
		mIndex=initIndex;
		for(int i=0;i<IDS.length;i++)
		{
			items[i]=root.findViewById(IDS[i]);
			items[i].setOnClickListener(this);
			Log.d("SimpleTab", "SimpleTab");
			if(i==mIndex)items[i].setSelected(true);
		}
	}

	public SimpleTab(View root,int[] ids)
	{
		this(root,ids,0);
	}

	private int indexof(int resId)
	{
		for(int i=0;i<IDS.length;i++)
		{
			if(resId==IDS[i])return i;
		}
		// An unknown id gives -1, which setIndex then ignores.
		return -1;
	}
	
	public int getIndex()
	{
		return mIndex;
	}

	@Override
	public void onClick(View v) {
		setIndex(indexof(v.getId()));
		Log.d("SimpleTab", "onClick");
	}

	public void setIndex(int idx)
	{
		// An index that is out of range or already current changes nothing and fires no callback.
		if(idx<0 || idx>IDS.length-1)return;
		if(idx==mIndex)return;
		
		items[mIndex].setSelected(false);
		mIndex=idx;
		items[idx].setSelected(true);
		if(mListener!=null)mListener.onTabChange(this,mIndex);
	}

	public OnTabChangeListener getListener() {
		return mListener;
	}

	public void setListener(OnTabChangeListener mListener) {
		this.mListener = mListener;
	}
	
}
