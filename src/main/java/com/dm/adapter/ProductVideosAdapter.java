/*
 * Feeds a fragment pager with one DescriptionVideoFragment per video, passing the video's file
 * name both as its name and as its address, with no prefix added.
 */
package com.dm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import com.eltatra.activity.DescriptionVideoFragment;
import com.dm.entity.Videos;

import java.util.ArrayList;

public class ProductVideosAdapter extends FragmentPagerAdapter {
	private Context context;
	private ArrayList<Videos> dataVideo;
	private int mCount;
	private static LayoutInflater inflater = null;

	public ProductVideosAdapter(FragmentManager fm, Context context,
			ArrayList<Videos> arrayVideo) {
		super(fm);
		this.context = context;
		this.dataVideo = arrayVideo;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.dataVideo.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo wraps the position into the list, so a position of dataVideo.size() returns
		// the first video.
		Videos video = this.dataVideo.get(position % dataVideo.size());
		String filename = video.video_;
		String timestamp = video.video_timestamp;
		return DescriptionVideoFragment.newInstance(filename, timestamp,
				filename);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCount(int count) {
		// mCount becomes count and listeners are notified only for a count from 1 to 10; any other
		// value leaves the list size and sends no notification.
		mCount = this.dataVideo.size();

		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

}
