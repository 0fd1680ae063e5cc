/*
 * Feeds a fragment pager with one DescriptionPhotoFragment per photo, built from the photo's file
 * name, its timestamp and the file name appended to DApp.IMAGE_URL.
 */
package com.dm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import com.eltatra.activity.DescriptionPhotoFragment;
import com.dm.data.DApp;
import com.dm.entity.Photos;

import java.util.ArrayList;

public class ProductPhotosAdapter extends FragmentPagerAdapter {
	
	private Context context;
	private ArrayList<Photos> data;
	private int mCount;
	private static LayoutInflater inflater = null;
	
	
	public ProductPhotosAdapter(FragmentManager fm, Context context,
			ArrayList<Photos> photos) {
		super(fm);
		this.context = context;
		this.data = photos;
		inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	
	@Override
	public Fragment getItem(int position) {
		
		// The modulo maps the position back into the list, so a position of data.size() returns
		// the first photo.
		Photos photo = this.data.get(position % data.size());
		String filename = photo.photo_;
		String timestamp = photo.photo_timestamp;
		return DescriptionPhotoFragment.newInstance(filename, timestamp, DApp.IMAGE_URL + filename);
	}

	@Override
    public long getItemId(int position) {
        return position;
    }

	public void setCount(int count) {
		// mCount resets to the list size and is replaced by count only when it lies in 1..10, the
		// only case that calls notifyDataSetChanged; for example, a count of 12 leaves the list
		// size and sends no notification.
		mCount = this.data.size();
		
		if(count > 0 && count <=10){
			mCount = count;
			notifyDataSetChanged();
		}
	}

}
