package com.jalmelia.ui.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenterio.jalmelia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The row helper of base-adapter-helper's adapters, adding the loading of an image URL into a
 * BootstrapThumbnail through the app's image loader.
 */
public class BaseAdapterHelper extends com.joanzapata.android.BaseAdapterHelper {

	private static final DisplayImageOptions THUMBNAIL_OPTIONS = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_default_img)
			.showImageOnFail(R.drawable.ic_default_img).cacheInMemory(true)
			.cacheOnDisc(true).build();

	protected BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		super(context, parent, layoutId, position);
	}

	/**
	 * Shows the image at url in the thumbnail viewId; no url shows the default image.
	 */
	public BaseAdapterHelper setImageBootstrapThumbnailUrl(int viewId, String url) {
		ImageView thumbnail = getView(viewId);
		ImageLoader.getInstance().displayImage(url, thumbnail, THUMBNAIL_OPTIONS);
		return this;
	}
}
