package com.fenterio.jalmelia.testing;

import android.graphics.ImageDecoder;
import android.os.Build;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's legacy graphics shadow has no ImageDecoder.nCreate for the file-descriptor
 * signature of SDK 31+, so ImageView.setImageURI(file or content Uri) gets a null decoder. This
 * reads the descriptor as a stream, which the legacy shadow decodes. Registered for all tests in
 * robolectric.properties, so no test needs native graphics (not available on every machine).
 */
@Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.S)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
			ImageDecoder.Source src) {
		return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
	}
}
