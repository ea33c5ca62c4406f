/*
 * Shows an author's photos one at a time by reusing AlbumDetailsActivity. It points that activity
 * at the list named AuthorPhotoList?id=<author id> and at the position passed in by
 * AuthorPhotoActivity. The full-screen gallery is opened with that same list name.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.domain.CPList;

public class AuthorPhotoDetailActivity extends AlbumDetailsActivity {

	private String author;
	private int authorId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		author = bundle.getString("author");
		// These fields are set before super.onCreate, so they already hold the author's list and
		// index when the superclass's onCreate runs. Author id 12 gives the list name
		// AuthorPhotoList?id=12.
		currentIndex = bundle.getInt("position");
		authorId = bundle.getInt("author_id");
		
		mAlbumCategory = CPList.listWithName("AuthorPhotoList?id="+authorId);
		
		super.onCreate(savedInstanceState);

		// rightBtn is hidden only after super.onCreate has run.
		rightBtn.setVisibility(View.GONE);
	}
	@Override
	protected void switchImageviewToGallery(){
		Intent intent = new Intent();
		intent.setClass(AuthorPhotoDetailActivity.this, AlbumDetailsDealFullActivity.class);
		
		Bundle bundle = new Bundle();
		// Here the key "author" carries the list name, not the author's display name.
		bundle.putString("author", "AuthorPhotoList?id="+authorId);
		bundle.putInt("position",currentIndex);
		intent.putExtras(bundle);
		
        startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		TextView titleTextView = (TextView)findViewById(R.id.top_title);
        titleTextView.setText(author);
		
	}
	
	
}
