/*
 * Two-wheel picker over TagItem categories: the left wheel lists the subitems of the tag named
 * "outgo>type", and the middle wheel lists the subitems of the selected left entry.
 */
package com.dortavel.decoration.util;

import android.app.Activity;
import android.view.View;

import com.dortavel.decoration.domain.TagItem;

import java.util.ArrayList;
import java.util.List;

public class TypePicker extends AdvancedObjectPicker {

    /**
     * Filled lazily by leftItems, which the base constructor calls before this class's constructor
     * body runs.
     */
    List<Object> mItems;

	private List<Object> convertTagList(List<TagItem> list) {
		List<Object> ret = new ArrayList<Object>();

		for(int i = 0; i < list.size(); i++) {
			ret.add(list.get(i));
		}

		return ret;
	}
	
	public TypePicker(Activity activity, int[] defaultIndex) {
		super(activity, defaultIndex);

		// Hiding the right wheel makes the base onClick report two indices even when defaultIndex
		// has three entries.
		rightWheel.setVisibility(View.GONE);
	}

	@Override
	protected void updateMid() {
		int cursel = leftWheel.getCurrentItem();
        TagItem tagItem = (TagItem)leftItems().get(cursel);
		midWheel.setViewAdapter(new AdvancedArrayWheelAdapter (ownerActivity, 
				convertTagList(tagItem.subitems())));
		midWheel.setCurrentItem(0);
	}

    @Override
	protected List<Object> leftItems() {
        if (mItems == null) {
            mItems = convertTagList(TagItem.tagItemWithName("outgo>type", 0).subitems());
        }
        return mItems;
	}

}
