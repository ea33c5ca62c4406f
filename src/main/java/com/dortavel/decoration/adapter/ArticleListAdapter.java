/*
 * Lists articles as summary rows showing author, picture, style, subject, synopsis and a
 * favourites marker. The list is supplied through setList, which also refreshes the view. Each
 * recycled row keeps an ItemHolder in its tag, which bindData fills for the current item. The
 * finished row is returned through the base adapter's getView.
 */
package com.dortavel.decoration.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.ArticleItem;
import com.dortavel.decoration.image.ImageFetcher;

import java.util.List;

public class ArticleListAdapter extends BaseItemListAdapter {
	
	protected ImageFetcher	mFetcher;
	/**
	 * Public and replaced wholesale by setList; a null list makes the adapter empty.
	 */
	public List<ArticleItem> mList;
	
	public ArticleListAdapter(ImageFetcher fetcher) {
		mFetcher = fetcher;
	}
	
	public void setList(List<ArticleItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {	
		return mList != null? mList.size() : 0;
	}

	@Override
	public ArticleItem getItem(int arg0) {
		return mList != null? mList.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// Relies on a non-null item, so it must not be called while the list is null.
		return getItem(arg0).pkid;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if ( v == null ) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, null);
			ItemHolder h = new ItemHolder(v, mFetcher);
			v.setTag(h);
		}
		
		ArticleItem p = getItem(position);
		ItemHolder holder = (ItemHolder)v.getTag();
		if ( p != null ) {
			holder.bindData(p);
		}
		
		// The bound row is handed to BaseItemListAdapter.getView, whose result is what the list
		// shows.
		return super.getView(position, v, parent);
	}
	
	public class ItemHolder {
		public ImageView	pictureView;
		public ImageView	authorPhotoView;
		TextView	authorNameLabel;
		TextView	subjectLabel;
		TextView	synopsisLabel;
		TextView	favorFlag;
		TextView	styleLabel;
		View		photoPanel;
		
		/**
		 * Set to the last item bound, letting code that holds the row reach its item.
		 */
		public Object	tagObject;
		
		private ImageFetcher		mFetcher;
		
		public ItemHolder(View v, ImageFetcher fetcher) {
			mFetcher = fetcher;
			pictureView = (ImageView)v.findViewById(R.id.article_picture);
			authorPhotoView = (ImageView)v.findViewById(R.id.author_photo);
			photoPanel = v.findViewById(R.id.photo_panel);
			authorNameLabel = (TextView)v.findViewById(R.id.author_name);
			favorFlag = (TextView)v.findViewById(R.id.favor_flag);
			styleLabel = (TextView)v.findViewById(R.id.article_style);
			subjectLabel = (TextView)v.findViewById(R.id.article_subject);
			synopsisLabel = (TextView)v.findViewById(R.id.article_synopsis);
		}
		
		public void bindData(ArticleItem item) {
			// Without an author the name is cleared and the photo panel hidden, so a recycled row
			// does not keep the previous author.
			if ( item.author != null ) {
				mFetcher.loadImage(item.author.photoUrl, authorPhotoView);
				authorNameLabel.setText(item.author.name);
				
				if ( photoPanel!=null ) 
					photoPanel.setVisibility(View.VISIBLE);
					 
			} else {
				authorNameLabel.setText("");
				if ( photoPanel != null )	photoPanel.setVisibility(View.GONE);
			}
			
			// A null or empty image hides the picture rather than leaving a stale one visible.
			if ( item.image != null && item.image.length() > 0 ) {
				mFetcher.loadImage(item.image, pictureView);			
				pictureView.setVisibility(View.VISIBLE);
			} else {
				pictureView.setVisibility(View.GONE);
			}
			
			// Style, synopsis and favourites views are null-checked because findViewById returns
			// null when the inflated layout lacks them.
			if ( styleLabel != null )
				styleLabel.setText(item.style != null ? item.style.toString() : "");
			subjectLabel.setText(item.subject);
			if ( synopsisLabel != null)
			synopsisLabel.setText(item.synopsis);
			tagObject = item;
			// INVISIBLE rather than GONE keeps the flag's space reserved in the row.
			if ( favorFlag != null )
				favorFlag.setVisibility(item!=null && item.isInFavorites() ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
