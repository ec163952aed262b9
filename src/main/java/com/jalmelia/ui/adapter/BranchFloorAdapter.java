/*
 * Fills a grid with one cell per FloorInfo, showing the floor name and its image, with the image
 * and button forced to the height given to the constructor. Tapping a cell's button opens
 * CardDisplay with a one-element images array holding that floor's image URL.
 */
package com.jalmelia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.CardDisplay;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.FloorInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BranchFloorAdapter extends BaseAdapter {
	private List<FloorInfo> floorInfos;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Pixel height applied to both the image and the button of every cell.
	 */
	private int height;

	public BranchFloorAdapter(Context c, List<FloorInfo> floorInfos, int height) {
		context = c;
		this.floorInfos = floorInfos;
		this.height = height;
		// No displayer is set, so images keep their plain shape; they are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}
	
	@Override
	public int getCount() {
		return floorInfos.size();
	}

	@Override
	public Object getItem(int pos) {
		return floorInfos.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_grid2_item, null);
		}

		final FloorInfo floorInfo = floorInfos.get(position);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
		TextView textView = (TextView) convertView.findViewById(R.id.subtitle);
		Button imgButton = (Button) convertView.findViewById(R.id.imgButton);
		
		// Set on every bind so recycled cells also get the configured height.
		imageView.getLayoutParams().height = height;
		imgButton.getLayoutParams().height = height;

		textView.setText(floorInfo.getName());
		this.imageLoader.displayImage(floorInfo.getImageUrl(), imageView, options);

		imgButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The floor's single URL is wrapped in an array under the "images" extra.
				String[] images = new String[]{floorInfo.getImageUrl()};
				Intent i = new Intent(context, CardDisplay.class);
				i.putExtra("images", images);
				// With FLAG_ACTIVITY_CLEAR_TOP, if CardDisplay is already in the task, the
				// activities above it are closed instead of a second copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		});
		
		return convertView;
	}
}
