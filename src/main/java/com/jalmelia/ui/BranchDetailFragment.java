/*
 * Shows one branch loaded from the "id" argument: its name, street and city, phone, and a map
 * image sized to the screen. Tapping the address opens a map marker at the branch's coordinates
 * through DevicesUtils.GoogleMaps, and tapping the phone opens the dialer with the number filled
 * in.
 */
package com.jalmelia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.utils.DevicesUtils;
import com.fenterio.jalmelia.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BranchDetailFragment extends BaseFragment implements View.OnClickListener {
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TextView txtAddress;
	private TextView txtPhone;
	private Branch branch;
	private BranchDao branchDao;
	private long id;
	private DevicesUtils.GoogleMaps googleMaps;
	private DevicesUtils.DisplaySize display;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getLong("id");
		branchDao = new BranchDao(getActivity().getApplicationContext());
		branch = branchDao.get(id);
		// Images are cached in memory and on disk and EXIF orientation is honored, so a repeat
		// display can be served from cache.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		googleMaps = new DevicesUtils.GoogleMaps();
		display = new DevicesUtils.DisplaySize(getActivity().getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.branch_detail_fragment, container, false);
		ImageView img = (ImageView)v.findViewById(R.id.branch_image);
		int width = display.getWidth();
		// The image spans the full screen width and a third of its height; for example a 1080x1920
		// display gives 1080x640.
		int height = display.getHeight()/3;
		img.getLayoutParams().height = height;
		txtAddress = (TextView)v.findViewById(R.id.txtAddress);
		txtPhone = (TextView)v.findViewById(R.id.txtPhone);
		TextView txtName = (TextView)v.findViewById(R.id.txtName);
		
		String imgmap = branch.getImgmap();
		String street = branch.getStreet();
		String city = branch.getCity();
		txtName.setText(branch.getName());
		
		txtAddress.setText(street+"\n"+city+"\n");
		txtPhone.setText(branch.getPhone());
		
		// The size is appended to imgmap as "WIDTHxHEIGHT&img.jpg", e.g. "...1080x640&img.jpg",
		// and the whole string is URL-decoded before loading.
		imageLoader.displayImage(StringUtil.urlDecode(imgmap+width+"x"+height+"&img.jpg"), img, options);
		
		// Both taps are handled in onClick, told apart by view id.
		txtAddress.setOnClickListener(this);
		txtPhone.setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.txtAddress:
				googleMaps.setMapMarker(branch.getLat(), branch.getLng(), branch.getName(), branch.getStreet());
				googleMaps.invokeMaps(getActivity());
				break;
			case R.id.txtPhone:
				// ACTION_DIAL only pre-fills the dialer; placing the call still needs the user's
				// confirmation.
				Intent dialer = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+branch.getPhone()));
				getActivity().startActivity(dialer);
				break;
		}
		
	}
}
