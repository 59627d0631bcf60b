/*
 * Shows the image URIs from the imgList extra as swipeable pages. Each ImageView is built only
 * when the pager asks for its position, and the pager opens at the page given by the startIndex
 * string extra.
 */
package com.melnevel.videoplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Swipes between the images of its intent (imgList, a String[] of URIs), one page each, opened at
 * page startIndex.
 */
public class ViewPagerExampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] imgList = getIntent().getStringArrayExtra("imgList");
		ViewPager viewPager = new ViewPager(this);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgList.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so identity tells
				// a view from its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ViewPagerExampleActivity.this);
				imageView.setImageURI(Uri.parse(imgList[position]));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The adapter must be set first, since the pager clamps the index to the page count;
		// startIndex "1" with three images opens the second image.
		viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("startIndex")));
		setContentView(viewPager);
	}
}
