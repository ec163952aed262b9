/*
 * Shows a live camera preview with a card-shaped frame overlay. A tap focuses first, then captures
 * a photo, which is cropped to the card shape, saved to the media store and handed back to the
 * hosting Activity. Surface callbacks drive the lifecycle: surfaceCreated draws the overlay and
 * starts the preview, surfaceChanged picks the preview and picture sizes and the rotation, and
 * surfaceDestroyed releases the camera. The fields x, y, w, h, displayRatio and degrees are
 * written during setup and read later when drawing and when rotating the captured image. The
 * Context must be an Activity, because the result is set on it before it is finished.
 */
package com.jalmelia.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraView extends SurfaceView implements
		android.view.SurfaceHolder.Callback,Camera.PictureCallback {
	private SurfaceHolder mHolder;
    private String notifLabel;
    
	/**
	 * Holds the last processed capture (cropped, rounded and scaled) so other classes can read it
	 * after this view's Activity finishes; it is static, so each capture replaces the previous one
	 * for the whole process.
	 */
	public static Bitmap mBitmap;
	/**
	 * Passed to finishActivity in onPictureTaken when the label is exactly "Front Card";
	 * REQUEST_BACK_CARD_CAPTURE plays the same role for "Back Card".
	 */
	private final int REQUEST_FRONT_CARD_CAPTURE = 1111;
	private final int REQUEST_BACK_CARD_CAPTURE = 1112;
	/**
	 * frameImage is a full-surface overlay bitmap drawn at the origin in onDraw, and frameImage2
	 * is drawn below the card frame.
	 */
	private Bitmap	frameImage;
	private Bitmap	frameImage2;
	private Paint	paint = new Paint();
	private Paint	framePaint = new Paint();
	private Canvas	topCanvas;
	private Canvas	bottomCanvas;
	private Context mContext;
	private Camera	mCamera;
	private Camera.Parameters mParameters;
	/**
	 * Set once the shutter is triggered, and reset nowhere in this class, so each view instance
	 * captures at most one picture.
	 */
	private boolean	pictureTaken = false;
	private String	mLabel;
	/**
	 * mFocus becomes true only after a successful autofocus; until then, taps on autofocus devices
	 * run focus instead of capturing.
	 */
	private boolean	mFocus = false;
	private boolean	mAutoFocusSupported = false;
	/**
	 * Chosen by getBestPreviewSize and applied as the picture size in surfaceChanged.
	 */
	private Camera.Size mBestPictureSize;
	private float displayRatio;
	/**
	 * Card frame rectangle in surface pixels (left, top, width, height), computed by initFrame;
	 * cropBitmap also writes w and h.
	 */
	private int		x,y,w,h;
	/**
	 * Rotation offset derived from the display rotation in surfaceChanged and reused by
	 * onPictureTaken to rotate the captured image.
	 */
	private int		degrees;

	/**
	 * pCamera may be null, in which case init opens the default camera.
	 */
	public CameraView(Context pContext, Camera pCamera) {
		super(pContext);
		
		mContext = pContext;
		mCamera = pCamera;
		
		init();
	}
	
	/**
	 * Registers the surface callbacks, opens a camera if none was given, and picks the hint text
	 * and frame color by autofocus support. surfaceChanged calls it again.
	 */
	private void init() 
	{
		// get the holder and set this class as the callback, so we can get camera data here
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.setFormat(-3);
		
		try 
		{
			// A failed open is only logged, which leaves mCamera null; takePicture returns early
			// in that case.
			if (null==mCamera) mCamera = Camera.open();
		}
		catch (Exception e)
		{
			Log.e("CameraView", "Unable to open camera: " + e.getMessage());
		}
		
		mAutoFocusSupported = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		
		// Red frame with "Tap to focus" means focus still has to happen; green with "Tap to
		// capture" means the next tap shoots.
		if (mAutoFocusSupported) {
			notifLabel = "Tap to focus";
			paint.setColor(Color.RED);
		} else {
			notifLabel = "Tap to capture";
			paint.setColor(Color.GREEN);
		}
		
	    setClickable(true);
	    
	    setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) {
					takePicture();
				} 
			});
	}
	
	/**
	 * Fits a frame with the card aspect ratio into the surface and paints the overlay into
	 * frameImage. Example for a 720x1280 portrait surface: displayRatio is 0.5625, below
	 * paperRatio, so w = 720, h = round(720 / 1.574074) = 457, x = 0 and y = round(823 / 2) = 412.
	 */
	private void initFrame() {
		int swidth = mHolder.getSurfaceFrame().right;
		int sheight = mHolder.getSurfaceFrame().bottom;
		Log.i("Screen Size", "Size = " + swidth + " x " + sheight);
		
		// Aspect ratio (width / height) of the card frame.
		float paperRatio = 1.574074F;
		
		displayRatio = Float.valueOf((float) swidth / (float) sheight);
		// On a wide surface the frame takes the full height. For 1280x720: w = round(720 *
		// 1.574074) = 1133, h = 720, x = 74 and y = 0, so the else branch further down is taken.
		if (displayRatio >= paperRatio) {
			w = Math.round(Float.valueOf((float) sheight * paperRatio));
			h = Math.round(Float.valueOf((float) w / paperRatio));
		} else {
			w = Math.round(Float.valueOf((float) sheight * displayRatio));
			h = Math.round(Float.valueOf((float) w / paperRatio));
		}
		
		x = Math.round(Float.valueOf(((float) swidth - (float) w) / 2F));
		y = Math.round(Float.valueOf(((float) sheight - (float) h) / 2F));
		
		Log.i("Preview Size", "Size = " + w + " x " + h + " on " + x + ", " + y);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4F);
		framePaint.setColor(Color.GRAY);
		framePaint.setAlpha(200);
        framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		
        frameImage = Bitmap.createBitmap(swidth, sheight, Bitmap.Config.ARGB_8888);
        topCanvas = new Canvas(frameImage);
        
		// Gray bands and a label are only drawn when there is space above and below the frame; the
		// stroke rectangle is inset by 2 pixels to keep the 4-pixel stroke inside the frame.
		if (y > 0) {
	        topCanvas.drawRect(x, 0, x+w, y, framePaint);
	        topCanvas.drawRect(x, y+h, x+w, y*2+h, framePaint);
	        topCanvas.drawRect(x+2, y+2, x+w-2, y+h-2, paint);
	        
	        if (mLabel != null) {
	        	Rect	areaRect = new Rect(x, 0, x+w, y);
	            Paint	textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        	textPaint.setAlpha(230);
	        	textPaint.setShadowLayer(2F, 0F, 1F, Color.WHITE);
                // Starts at one-fifteenth of the frame height and grows one point at a time while
                // the text is narrower than w / 2.5, twice the size fits in the top band, and the
                // size is below h / 8. For h = 457 it tries 31 up to at most 57.
                int minTextSize = (int) (h / 15F);

	        	do {
	        		minTextSize += 1;
	        		textPaint.setTextSize(minTextSize);
	        	} while ((textPaint.measureText(mLabel) < w / 2.5F)  && ((textPaint.getTextSize() * 2F) < y) && (textPaint.getTextSize() < (int) (h / 8F)));
	        	
	        	Log.i("initFrame", "Text size = " + minTextSize);
	        	// Text under 16 does not fit the band; this return also skips initFrame2, so the
	        	// bottom hint is not drawn either.
	        	if (minTextSize  < 16) return;
	        	
	            RectF	textRect = new RectF(areaRect);

	            // right is overwritten with the text width and left is moved by half the leftover
	            // band width, which centers the text horizontally at x + (w - textWidth) / 2.
	            textRect.right = textPaint.measureText(mLabel, 0, mLabel.length());
	        	textRect.left += (areaRect.width() - textRect.right) / 2.0F;
        		float lineHeight = (textPaint.descent() - textPaint.ascent()) / 2F;

        		// If two lines of text would not fit in the band, the baseline is centered
        		// vertically; otherwise it sits one half-line above the band's bottom edge.
        		if ((2 * minTextSize) >= y)
        			textRect.top = (textRect.height() - (lineHeight * 2.0F)) / 2.0F - textPaint.ascent() + 1;
        		else
        			textRect.top = textRect.height() - lineHeight + 1;
        		
        		
        		textPaint.setColor(Color.DKGRAY);
        		topCanvas.drawText(mLabel, textRect.left, textRect.top, textPaint);
	        }
	        
			initFrame2();
		} else {
			topCanvas.drawRect(x+2, y*2+2, x+w-2, y*2+h-2, paint);
		}
	}
	
	/**
	 * Renders the notifLabel hint ("Tap to focus" or "Tap to capture") into the band below the
	 * frame, using the same sizing loop and 16-point minimum as the top label.
	 */
	private void initFrame2() {
        frameImage2 = Bitmap.createBitmap(x+w, y, Bitmap.Config.ARGB_8888);
        bottomCanvas = new Canvas(frameImage);

        Rect	areaRect = new Rect(x, y+h, x+w, y*2+h);
        Paint	textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	textPaint.setAlpha(230);
    	textPaint.setShadowLayer(2F, 0F, 1F, Color.WHITE);
        int minTextSize = (int) (h / 15F);

    	do {
    		minTextSize += 1;
    		textPaint.setTextSize(minTextSize);
    	} while ((textPaint.measureText(notifLabel) < w / 2.5F)  && ((textPaint.getTextSize() * 2F) < y) && (textPaint.getTextSize() < (int) (h / 8F)));
	        	
        if (minTextSize  >= 16) {
            RectF	textRect = new RectF(areaRect);
            textRect.right = textPaint.measureText(notifLabel, 0, notifLabel.length());
        	textRect.left += (areaRect.width() - textRect.right) / 2.0F;
    		float lineHeight = (textPaint.descent() - textPaint.ascent()) / 2F;
	        // top starts at the band's upper edge (y + h), so these offsets are added to it rather
	        // than assigned.
	        if ((2 * minTextSize) >= y)
	        	textRect.top += (textRect.height() - (lineHeight * 2.0F)) / 2.0F - textPaint.ascent() - 1;
	        else
		    	textRect.top += lineHeight * 2.0F + 1;
		    		
	        textPaint.setColor(Color.DKGRAY);
	        bottomCanvas.drawText(notifLabel, textRect.left, textRect.top, textPaint);
        }
	}

	/**
	 * Set the label text.
	 *
	 * @param label The text to show on the frame.
	 */
	public void setLabel(String label) {
		mLabel = label;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		
		// Without a surface there is nothing to preview into, so setup waits for a later call.
		if (mHolder.getSurface() == null)
		{
			// preview surface does not exist
			return;
		}
	
		try 
		{
			// The preview must be stopped before its parameters change; the exception is swallowed
			// because no preview may be running yet.
			mCamera.stopPreview();
		} 
		catch (Exception e)
		{ // ignore: tried to stop a non-existent preview
		} 
		// make any resize, rotate or reformatting changes
		init();
		try 
		{
			Log.i("CV surfaceChanged","Display size = " + width + " x " + height);	
			// start preview with new settings
			mParameters = mCamera.getParameters();

            // Also sets mBestPictureSize as a side effect, which is read on the next line.
            Camera.Size bestSize = getBestPreviewSize(width, height, mParameters);
			mParameters.setPreviewSize(bestSize.width, bestSize.height);
            if (mBestPictureSize != null)
                mParameters.setPictureSize(mBestPictureSize.width, mBestPictureSize.height);
			Log.i("CV surfaceChanged","Best Preview size = " + bestSize.width + " x " + bestSize.height);	
			Log.i("CV surfaceChanged","Best Picture size = " + mBestPictureSize.width + " x " + mBestPictureSize.height);	

			// displayRatio comes from initFrame, which surfaceCreated runs before this callback.
			if (displayRatio != 1.0F) {
                Camera.CameraInfo info =
                       new Camera.CameraInfo();
                
				int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                                .getRotation();
				int result;
				
				Log.i("CV Rotation","Rotation = " + rotation);	
				
				degrees = 0;
                // Maps the display rotation to an offset: 0 becomes 90, 90 becomes 0, 180 becomes
                // 270 and 270 becomes 180. onPictureTaken reuses the value.
                switch (rotation) {
                    case Surface.ROTATION_0: degrees = 90; break;
                    case Surface.ROTATION_90: degrees = 0; break;
                    case Surface.ROTATION_180: degrees = 270; break;
                    case Surface.ROTATION_270: degrees = 180; break;
                }
                

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + degrees) % 360;
                    result = (360 - result) % 360;  // compensate the mirror
                } else {  // back-facing
                    Log.i("CV info.orientation", "info.orientation = " + info.orientation + " on API " + Build.VERSION.SDK_INT);	
                	// Example: orientation 90 with ROTATION_0 gives (90 + 90 + 360) % 360 = 180.
                	result = (info.orientation + degrees + 360) % 360;
                }
                
    			Log.i("CV Result", "Result = " + result);	

                // Below API 14 the JPEG rotation is also written into the parameters, both as a
                // raw key and through setRotation.
                if (android.os.Build.VERSION.SDK_INT < 14) {
                	mParameters.set("rotation", result);
                	mParameters.setRotation(result);
                }
                mCamera.setDisplayOrientation(result);
				
	            // set auto focus parameters, if available
	            if (mAutoFocusSupported) {
	            	mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
	            }
			}
			
		    // Parameters are applied only once, after every change above, and then the preview
		    // restarts on this holder.
		    mCamera.setParameters(mParameters);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			Log.i("Preview Size 2", "Size = " + this.w + " x " + this.h + " on " + x + ", " + y);	
			Log.i("Preview Size 2a", "Size = " + holder.getSurfaceFrame().right + " x " + holder.getSurfaceFrame().bottom);	
		} 
		catch (Exception e)
		{
		    Log.d("CameraView", "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The overlay is built before the preview starts, and setWillNotDraw(false) is needed
		// because SurfaceView skips onDraw by default.
		try
		{
			initFrame();
			
			setWillNotDraw(false);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		closeCamera();
	}
	
	/**
	 * The null check makes repeated calls harmless; it runs both when the surface is destroyed and
	 * right after a capture, and it clears mCamera so later taps do nothing.
	 */
	public void closeCamera()
	{
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}
	/**
	 * onPictureTaken is called when the image pixel data is available to handling of the picture
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The first decode only reads the image dimensions, for logging; the second decode, with
		// sample size 1, loads the full image.
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;

	    BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    int imageHeight = options.outHeight;
	    int imageWidth = options.outWidth;
	    
	    int inSampleSize = 1;

	    
	    int reqWidth = mHolder.getSurfaceFrame().width();
	    int reqHeight = mHolder.getSurfaceFrame().height();
	    
	    Log.i("CV onPictureTaken","Holder size = " + reqWidth + " x " + reqHeight);	
	    Log.i("CV onPictureTaken","Option size = " + imageWidth + " x " + imageHeight);	

	    Log.i("CV SampleSize","inSampleSize = " + inSampleSize);	
	    	    
	    options.inSampleSize = inSampleSize;
	    options.inJustDecodeBounds = false;
	    Bitmap realImage = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    
        Camera.CameraInfo info = new Camera.CameraInfo();
            // Orientation is read from camera 0, whichever camera produced the data.
            Camera.getCameraInfo(0, info);

        Log.i("CV info.orientation", "info.orientation 2 = " + info.orientation);	
    	Bitmap rotatedBitmap;

        if (Build.VERSION.SDK_INT < 14) {
            int displayOrientation = (info.orientation + 360) % 360;
            
            if (displayOrientation == 90) {
            	rotatedBitmap = Bitmap.createBitmap(realImage);
            } else {
            	rotatedBitmap = rotate(realImage, displayOrientation);
            }
        } else {
            // Example: sensor orientation 90 and degrees 90 give 180, so the image is rotated by
            // 180 - 90 = 90; a result of exactly 90 only copies the bitmap.
            int displayOrientation = (info.orientation + degrees + 360) % 360;

            if (displayOrientation == 90) {
            	rotatedBitmap = Bitmap.createBitmap(realImage);
            } else {
            	rotatedBitmap = rotate(realImage, displayOrientation - 90);
            }
        }
        // Crops to the card shape at the surface size, then fits the result inside 640x480.
        Bitmap croppedBitmap = cropBitmap(rotatedBitmap, reqWidth, reqHeight);
	    Bitmap scaledBitmap = scaleDownBitmap(croppedBitmap);
	    mBitmap = Bitmap.createBitmap(scaledBitmap);

	    Log.i("CV Bitmap", "mBitmap size = " + mBitmap.getWidth() + " x " + mBitmap.getHeight());	
	    System.gc();
	    // The camera is released before saving because the Activity is finished at the end of this
	    // method.
	    closeCamera();

	    ByteArrayOutputStream blob = new ByteArrayOutputStream();
		int		requestCode = 0;		

	    Activity activity = (Activity) mContext;
	    
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
        byte imageData[] = blob.toByteArray();
        ContentValues values = new ContentValues();
        ContentResolver resolver = mContext.getContentResolver();
        // An empty media-store row is inserted first; its Uri is the target the PNG bytes are
        // written to.
        Uri uriTarget = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    Intent i = activity.getIntent();
	    int resultCode = Activity.RESULT_OK;
	    
        try {
            OutputStream imageFileOS = mContext.getContentResolver().openOutputStream(uriTarget);
            try {
                imageFileOS.write(imageData);
                imageFileOS.flush();
            } finally {
                imageFileOS.close();
            }
		    
		    // Only the exact labels "Front Card" and "Back Card" attach the Uri as an extra; any
		    // other label leaves requestCode at 0 and adds no extra.
		    if (mLabel != null) {
		    	if (mLabel.equals("Front Card")) {
		    		i.putExtra("FrontImageData", uriTarget);
					requestCode = REQUEST_FRONT_CARD_CAPTURE;
		    	} else if (mLabel.equals("Back Card")){
		    		i.putExtra("BackImageData", uriTarget);
					requestCode = REQUEST_BACK_CARD_CAPTURE;
		    	}
		    } 
        }catch (FileNotFoundException ex) {
            Log.e("CameraView", "Error writing image: " + ex.getMessage());
            resultCode = Activity.RESULT_CANCELED;
        } catch (IOException ioe) {
            Log.e("CameraView", "Error writing image: " + ioe.getMessage());
            resultCode = Activity.RESULT_CANCELED;
        }

	    // The result is cancelled if the write threw.
	    activity.setResult(resultCode, i);
		// finishActivity closes a child Activity started with requestCode, and finish then closes
		// this Activity and delivers the result set above.
		activity.finishActivity(requestCode);
	    activity.finish();
	}

	/**
	 * takePicture is called when the view is tapped.
	 */
	public void takePicture() {
		// Nothing happens when no camera is open, for example after a capture has closed it.
		if (mCamera == null) {
			return;
		} 
		
		// On autofocus devices the first tap only focuses; if focus fails, mFocus stays false and
		// the next tap tries again.
		if ((mAutoFocusSupported == true) && (mFocus == false)) {
			mCamera.autoFocus(new AutoFocusCallback() {
			     @Override
			     public void onAutoFocus(boolean success, Camera camera) {
			         if (success) {
		        		 // Both overlays are cleared and redrawn so the frame turns green and the
		        		 // hint reads "Tap to capture"; postInvalidate is used because the
		        		 // callback may run off the UI thread.
		        		 if (topCanvas != null)
		        			 topCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		        		 if (bottomCanvas != null)
		        			 bottomCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		        		 notifLabel = "Tap to capture";
		        		 paint.setColor(Color.GREEN);
		        		 initFrame();
		        		 postInvalidate();
		        		 mFocus = true;
			         }
			     }
			});
		} else {
			// The guard keeps a second tap from triggering another capture while the first is
			// still in progress.
			if (pictureTaken == false) {
	        	pictureTaken = true;
		        mCamera.takePicture(shutterCallback, null, this);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
   		// frameImage2 is placed at x, y * 2 + h, below the frame's lower gray band.
   		if (frameImage != null) {
   			canvas.drawBitmap(frameImage, 0, 0, framePaint);
   			if (frameImage2 != null)
   				canvas.drawBitmap(frameImage2, x, y*2+h, framePaint);
   		}
	}

	/*
	 * Returns the best camera preview size for the given size
	 */
	public Camera.Size getPreviewsSize(int targetW, int targetH) {
		Camera.Size bestSize = null;
		
	    try 
	    {
    		if (mCamera == null) mCamera = Camera.open();
	        bestSize = getBestPreviewSize(targetW, targetH, mCamera.getParameters());
	    } 
	    catch (Exception e)
	    {
	    	bestSize = null;
	    } 
	    
	    return bestSize;
	}
	
	/**
	 * Sorts preview and picture sizes by area, largest first, then chooses a picture size and a
	 * preview size that match the target's long-to-short ratio. Example for 1280x720 (ratio
	 * 1.7778, area 921600): 1920x1080 matches the ratio but is too large, so the search goes on to
	 * 1280x720, which matches and fits.
	 */
	private Camera.Size getBestPreviewSize(int targetWidth, int targetHeight, Camera.Parameters parameters) {
        mBestPictureSize = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        
        Comparator<Camera.Size> comparator = new Comparator<Camera.Size>() {
	    	@Override
	    	public int compare(Camera.Size size1, Camera.Size size2) {  
	            Integer size1Area = size1.width * size1.height;  
	            Integer size2Area = size2.width * size2.height;  
	            return size2Area.compareTo(size1Area);  
	        }  
	    };
	    
	    Collections.sort(sizes, comparator);
	    Collections.sort(pictureSizes, comparator);
	    
	    Log.i("CV", "Target size = " + targetWidth + " x " + targetHeight);	

	    for (int j = 0; j < sizes.size(); j++) {
		    Log.i("CV", "Preview size = " + sizes.get(j).width + " x " + sizes.get(j).height);	
	    }
	    
	    for (int j = 0; j < pictureSizes.size(); j++) {
		    Log.i("CV", "Picture size = " + pictureSizes.get(j).width + " x " + pictureSizes.get(j).height);	
	    }
	    
	    Boolean isLandscape = (targetWidth > targetHeight);
		float targetRatio;
		
		if (isLandscape) {
			targetRatio = (float) targetWidth / (float) targetHeight;
		} else {
			targetRatio = (float) targetHeight / (float) targetWidth;
		}
		
		int targetResolution = targetWidth * targetHeight;
		
        float previewRatio = targetRatio;
        int width = 0;
        int height = 0;
	    
	    Log.i("CV getBestPreviewSize","maxResolution = " + targetResolution);

        Boolean found = false;
	    // Defaults to the largest picture size; a later exact-ratio match replaces it even when
	    // that match is larger than the target.
	    mBestPictureSize = pictureSizes.get(0);

	    for (int j = 0; j < pictureSizes.size(); j++) {
	    	Boolean isLandscape_pic = (pictureSizes.get(j).width > pictureSizes.get(j).height);
	    	if (isLandscape_pic)
	            width = pictureSizes.get(j).width;
	    	else
	            width = pictureSizes.get(j).height;
	    	if (isLandscape_pic)
	            height = pictureSizes.get(j).height;
	    	else
	            height = pictureSizes.get(j).width;
	    	if (isLandscape_pic) {
	    		previewRatio = (float) width / (float) height;
	    	} else {
	    		previewRatio = (float) height / (float) width;
	    	}
	    	
		    Log.i("CV getBestPreviewSize", "Picture size / ratio = " + width + " x " + height + " / " + previewRatio);	
		    
	    	// Exact float comparison works for ratios computed from integer pairs that reduce to
	    	// the same fraction, such as 1920/1080 and 1280/720.
	    	if (previewRatio == targetRatio) {
			    Log.i("CV getBestPreviewSize", "Found match = " + width + " x " + height);	

			    mBestPictureSize = pictureSizes.get(j);
			    if (width * height <= targetResolution) {
				    found = true;
				    break;
			    }
	    	}
	    }

	    // Trying to fit picture size within maxResolution
	    if (!found) {
		    for (int j = 0; j < pictureSizes.size(); j++) {
		    	Boolean isLandscape_pic = (pictureSizes.get(j).width > pictureSizes.get(j).height);
		    	if (isLandscape_pic)
		            width = pictureSizes.get(j).width;
		    	else
		            width = pictureSizes.get(j).height;
		    	if (isLandscape_pic)
		            height = pictureSizes.get(j).height;
		    	else
		            height = pictureSizes.get(j).width;
		    	if (isLandscape_pic) {
		    		previewRatio = (float) width / (float) height;
		    	} else {
		    		previewRatio = (float) height / (float) width;
		    	}
		    	
		    	if (width * height <= targetResolution) {
	    			mBestPictureSize = pictureSizes.get(j);
	    			break;
		    	}
			}
	    }

        // Falls back to the largest preview size if no size passes the checks below.
        Camera.Size bestSize = sizes.get(0);
	    
	    // A preview size is accepted when its ratio equals previewRatio and either also equals the
	    // target ratio or its area is no larger than the chosen picture size.
	    for (int i = 0; i < sizes.size(); i++) {
	    	Boolean isLandscape_size = (sizes.get(i).width > sizes.get(i).height);

	    	if (isLandscape_size)
	            width = sizes.get(i).width;
	    	else
	            width = sizes.get(i).height;
	    	if (isLandscape_size)
	            height = sizes.get(i).height;
	    	else
	            height = sizes.get(i).width;
	    	float cameraRatio;
	    	if (isLandscape_size)
	    		cameraRatio = (float) width / (float) height;
	    	else
	        	cameraRatio = (float) height / (float) width;

	    	// previewRatio holds the ratio of the last examined picture size
	    	if (cameraRatio == previewRatio) {
			    Log.i("CV", "bestSize = " + width + " x " + height + " / " + cameraRatio);	

			    if (cameraRatio == targetRatio) {
			    	bestSize = sizes.get(i);
			    	break;
			    }
			    
			    // trying to find camera size close to picture size.
			    if ((sizes.get(i).width * sizes.get(i).height) <= (mBestPictureSize.width * mBestPictureSize.height)) {
			    	bestSize = sizes.get(i);
			    	break;
			    }
		    } 
	    }
	    
	    Log.i("CV getBestPreviewSize","maxResolution = " + targetResolution);	
	    Log.i("CV getBestPreviewSize","mBestPictureSize = " + mBestPictureSize.width + " x " + mBestPictureSize.height);	
	    Log.i("CV getBestPreviewSize","mBestPreviewSize = " + bestSize.width + " x " + bestSize.height);	
	    Log.i("CV getBestPreviewSize","w x h = " + width + " x " + height);	
	    
		return bestSize;
	}
	
    /**
     * Rotates the whole bitmap by degree about its origin; createBitmap handles the translation,
     * and filtering smooths the result.
     */
    public Bitmap rotate(Bitmap source, int degree){
        int w = source.getWidth();
        int h = source.getHeight();

       	Log.i("CV degree","Device degree = " + degrees + " / " + (degree - degrees));

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(source, 0, 0, w, h, mtx, true);
    }
	
	/**
	 * Stretches the photo to the target size, cuts out the largest centered card-ratio rectangle,
	 * trims 4 pixels from each edge and rounds the corners. Example: 720x1280 gives w = 720, h =
	 * 457 and y = 412, so the cut is 712x449 at (4, 416) with a corner radius of about 33.7.
	 */
	public Bitmap cropBitmap(Bitmap mPhoto, int targetWidth, int targetHeight)
	{
		int photoWidth = mPhoto.getWidth();
		int photoHeight = mPhoto.getHeight();
		
		Log.i("CV scaleDownBitmap", "Bitmap size = " + photoWidth + " x " + photoHeight);	
		Log.i("CV scaleDownBitmap","Target size = " + targetWidth + " x " + targetHeight);	

	    float ratioX = (float) targetWidth / (float) photoWidth;
	    float ratioY = (float) targetHeight / (float) photoHeight;
	    Matrix scaleMatrix = new Matrix();
	    // The X and Y scales are set independently, so the photo is stretched to exactly the
	    // target size even when the aspect ratios differ.
	    scaleMatrix.postScale(ratioX, ratioY);

	    Bitmap realSizeBitmap =
                Bitmap.createBitmap(mPhoto, 0, 0, photoWidth,
                        photoHeight, scaleMatrix, true);
	    
        // Aspect ratio (width / height) of the card frame.
		float paperRatio = 1.574074F;
	    int x = 0;
	    int y = 0;
	    float screenRatio = (float) realSizeBitmap.getWidth() / (float) realSizeBitmap.getHeight();
	    
        if (screenRatio == paperRatio) {
            x = 0;
            y = 0;
            // w and h here are the view's frame fields, not locals, so this call overwrites the
            // values initFrame computed.
            w = realSizeBitmap.getWidth();
            h = realSizeBitmap.getHeight();
	    } else if (screenRatio < paperRatio) {
		    w = realSizeBitmap.getWidth();
		    h = Math.round((float) w / paperRatio);
		    
		    y = Math.round(((float) realSizeBitmap.getHeight() - (float) h) / 2F);
		    if (y<0) y = 0;
	    } else {
		    h = realSizeBitmap.getHeight();
		    w = Math.round((float) h * paperRatio);
		    x = Math.round(((float) realSizeBitmap.getWidth() - (float) w) / 2F);
		    if (x<0) x=0;
	    }
		Log.d("Preview Size", "Size 2 = " + w + " x " + h + " on " + x + ", " + y);	
		// trim 4 pixels off each edge
	    Bitmap smallBitmap = Bitmap.createBitmap(realSizeBitmap, x+4, y+4, w-8, h-8);
	    
	    Bitmap rounderBitmap = Bitmap.createBitmap(smallBitmap.getWidth(), smallBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    float roundPx = smallBitmap.getHeight() * 0.075F;
	    
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas canvas = new Canvas(rounderBitmap);

		final Rect rect = new Rect(0, 0, smallBitmap.getWidth(), smallBitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		// The opaque rounded rectangle acts as a mask: with SRC_IN, the next draw keeps photo
		// pixels only where it is, leaving the corners transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(smallBitmap, rect, rect, paint);

	    System.gc();
        return rounderBitmap;
	}
	
	/**
	 * Scales uniformly so the bitmap fits inside 640x480, scaling up as well as down. For example,
	 * 712x449 uses min(640 / 712, 480 / 449) = 0.899 and becomes about 640x404.
	 */
	private Bitmap scaleDownBitmap(Bitmap source){
		int w = source.getWidth();
		int h = source.getHeight();
		
	    Matrix scaleMatrix = new Matrix();
	    scaleMatrix.setRectToRect(new RectF(0, 0, w, h), new RectF(0, 0, 640, 480), Matrix.ScaleToFit.CENTER);
	    
	    return Bitmap.createBitmap(source, 0, 0, w, h, scaleMatrix, true);
	}
    
    /**
     * Passing a shutter callback, even an empty one, lets the platform play its shutter sound on
     * devices that tie the sound to the callback.
     */
    private ShutterCallback shutterCallback = new ShutterCallback()
    	    {
    	        @Override
    	        public void onShutter()
    	        {
    	            // empty
    	        }
    	    };    
}
