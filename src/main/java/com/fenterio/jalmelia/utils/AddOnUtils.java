package com.fenterio.jalmelia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenterio.jalmelia.model.InstaledAddon;
import com.fenterio.jalmelia.model.dao.InstaledAddonDao;
import com.fenterio.jalmelia.model.dao.InstaledAddonTable;

/**
 * Finds the add-on app of an institution: the InstaledAddon row that the add-on wrote through
 * PluginDataService.registerClient, while that package is still installed on the device.
 */
public class AddOnUtils {

	private Context context;
	private String packages;

	public AddOnUtils(Context context) {
		this.context = context;
	}

	/**
	 * True when an add-on registered for the institution and its package is installed; its package
	 * name is then kept for getPackages().
	 */
	public boolean isAddonInstalled(long instId) {
		InstaledAddonDao instaledAddonDao = new InstaledAddonDao(context);
		InstaledAddon addon = instaledAddonDao.filter()
				.eq(InstaledAddonTable.Columns.INSTID, String.valueOf(instId)).get();
		if (addon == null || addon.getPackagename() == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(addon.getPackagename(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		packages = addon.getPackagename();
		return true;
	}

	/**
	 * The package of the add-on found by the last isAddonInstalled call that answered true.
	 */
	public String getPackages() {
		return packages;
	}
}
