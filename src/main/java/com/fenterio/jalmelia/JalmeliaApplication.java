/*
 * Sets up process-wide services when the app starts: the global image loader with a disk cache on
 * external storage, the static ApplicationManager, and a PIN app lock shown through PinUI. The
 * public static fields hold values that other code can read once onCreate has run.
 */
package com.fenterio.jalmelia;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.fenterio.jalmelia.utils.ApplicationManager;
import com.champaka.pin.managers.LockManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class JalmeliaApplication extends Application{

	public static ApplicationManager applicationManager;
	public static String appKey = "YOUR_LICENSE_PUBLIC_KEY";
	public static String appCachePath = "";
	
	public static final int TIME_OUT_PIN = 60000; // 60 seconds

	public static boolean appProductionMode = true;
	
	public static String Y_DEBUG_KEY = "YOUR_DEBUG_API_KEY"; 
	public static String Y_PROD_KEY = "YOUR_PROD_API_KEY";
	
	@Override
	public void onCreate() {
		super.onCreate();

		// The image loader is configured first, so appCachePath and the ImageLoader singleton are
		// ready before the manager and the lock are set up.
		initImageLoader(getApplicationContext());
		applicationManager = ApplicationManager.init(getApplicationContext());
		
        // Enable AppLock
       
        LockManager<PinUI> lockManager = LockManager.getInstance();
        // PinUI is the screen class the lock shows; the settings that follow are applied through
        // getAppLock() after the lock is enabled.
        lockManager.enableAppLock(this, PinUI.class);
        lockManager.getAppLock().setTimeout(TIME_OUT_PIN);
        lockManager.getAppLock().setShouldShowForgot(false);
		lockManager.getAppLock().setLogoId( R.drawable.ic_chatrecord_key);

	}

	public void initImageLoader(Context context) {
		
	    // With a storage root of /sdcard this gives /sdcard/.jalmelia, a dot-prefixed hidden
	    // folder; each call overwrites the static path.
	    appCachePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+".jalmelia";
		// Five low-priority threads load images in first-in, first-out order. Disk files are named
		// by an MD5 hash of the image URI, the disk cache has no size limit, and memory keeps only
		// one decoded size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.MIN_PRIORITY)
			.denyCacheImageMultipleSizesInMemory()
			.threadPoolSize(5)
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.discCache(new UnlimitedDiscCache(new File(appCachePath)))
			.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

    
}
