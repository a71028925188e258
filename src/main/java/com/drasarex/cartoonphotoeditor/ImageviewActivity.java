/*
 * Shows a chosen photo and runs it through a GL image pipeline: the bitmap read from the intent's
 * path and orientation extras feeds an ImageResourceInput, whose output passes through the current
 * effect's filter into two endpoints, a JPG file writer and a BitmapOutput that hands each
 * rendered frame back to the zoomable imageView. The GL view itself is made invisible, so the user
 * only ever sees the frames copied into imageView. Choosing an effect (filterChanged) or rotating
 * (setOrientationIndicator then resetFilter) swaps the filter with rendering paused, keeping
 * input, filter and endpoints linked in that order. exifOrientation remembers the chosen rotation
 * so saveExif can tag saved and shared files.
 */
package com.drasarex.cartoonphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import effects.AllEffectHolder;
import effects.MyEffect;
import effects.NoEffect;

import java.io.IOException;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;
import project.android.imageprocessing.output.JPGFileEndpoint;

public class ImageviewActivity extends Activity implements ChangeFilterCallback {
	
	/**
	 * Becomes true once an effect is picked; until then save does nothing and share sends the
	 * original file.
	 */
	boolean applied;
	
	private static int MAX_IMAGE_DIMENSION = 1290;
	
	static int actions = 0;
	
	LinearLayout btnLO;
	LinearLayout settings_layout;
	LinearLayout effect_layout;

	ImageViewTarget imageView;
	
	/**
	 * Fixed temporary output path reserved in onCreate; share always writes the processed image
	 * here.
	 */
	String filePath;
	
	private FastImageProcessingView view;
	private FastImageProcessingPipeline pipeline;
	private GLTextureOutputRenderer input;
	
	AllEffectHolder effectHolder;
	
	
	FaceDetector.Face detectedFaces[];

	private FaceDetector faceDetector;
	FaceDetails details[];
	
	JPGFileEndpoint output;
	private BitmapOutput bitmapOutput;
	
	private BasicFilter currentFilter = null;
	String filter_name = null;
	RotateImageView shareBtn, saveBtn, galleryBtn;
	String original;
	
	/**
	 * Last orientation snapped to a multiple of 90, kept while the device is tilted in between.
	 */
	private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	private int mOrientationCompensation = 0;

	MyEffect currentEffect = new NoEffect();
	

	/**
	 * Holds an ExifInterface orientation code, not degrees; switchOrientation treats
	 * ORIENTATION_NORMAL as "not yet rotated".
	 */
	int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
	
	/**
	 * True while the effect settings panel replaces the effect menu; back and the settings button
	 * both close it.
	 */
	boolean isSettingsOn = false;

	/**
	 * Upright source bitmap; every rotation starts from it, so turns do not pile up.
	 */
	Bitmap bmImg = null;

	private CameraApplication.OrientationChangeListener mOrientationChangeListener = new CameraApplication.OrientationChangeListener() {
		@Override
		public void onOrientationChanged(int orientation) {
			// We keep the last known orientation. So if the user first orient
			// the camera then point the camera to floor or sky, we still have
			// the correct orientation.
			if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
				return;
			// When the screen is unlocked, display rotation may change. Always
			// calculate the up-to-date orientationCompensation.
			int distance = Math.abs(roundOrientation(orientation) - orientation);
			if (Math.min(distance, 360 - distance) < 25) {
				// Only readings within 25 degrees of a multiple of 90 count, measured round the
				// circle so that 350 is near 0; tilts near 45 degrees keep the last snapped value.
				mOrientation = roundOrientation(orientation);
				// Adds the screen's own rotation to the device reading so icons stay upright
				// relative to the user.
				int orientationCompensation = mOrientation
						+ Util.getDisplayRotation(ImageviewActivity.this);
				// Acts only on a change, so a run of similar readings does not rebuild the rotated
				// bitmap and filter each time.
				if (mOrientationCompensation != orientationCompensation) {
					mOrientationCompensation = orientationCompensation;
					
					setOrientationIndicator(mOrientationCompensation);
					
				}
			}

		}
	};

	/**
	 * Adds 45 before the integer division to round to the nearest quarter turn, with 360 wrapping
	 * to 0: 350 gives 395/90 = 4, 4*90 = 360, 360 % 360 = 0; 130 gives 175/90 = 1, so 90.
	 */
	public static int roundOrientation(int orientation) {
		return (orientation + 45) / 90 * 90 % 360;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imageview_layout);
		
//////////////////////////ads
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		settings_layout = (LinearLayout) findViewById(R.id.viewsettings);
		effect_layout=(LinearLayout)findViewById(R.id.effects_menu);
		
		effectHolder=new AllEffectHolder(this,false);
		effectHolder.populateEffectView(effect_layout);

		view = (FastImageProcessingView) findViewById(R.id.preview);
		
		shareBtn = (RotateImageView) findViewById(R.id.share);
		saveBtn = (RotateImageView) findViewById(R.id.save);
		galleryBtn= (RotateImageView) findViewById(R.id.gallery);
		
		pipeline = new FastImageProcessingPipeline();
		view.setPipeline(pipeline);
		
		applied=false;
		
		Bundle extras = this.getIntent().getExtras();
		original = extras.getString("path");
		int orientation=extras.getInt("orientation");
		// The result is shown through imageView via bitmapOutput, so the GL surface is hidden.
		view.setAlpha(0f);
		
		
		imageView = (ImageViewTarget) findViewById(R.id.image);
		
		
		// Any exception while loading leaves input null, which the check below turns into a toast
		// and finish().
		try {
			bmImg = ImageHelper.getCorrectlyOrientedImage(this, original, orientation);
			
			imageView.setImageBitmap(bmImg);
			imageView.setAdjustViewBounds(true);
	        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        
			input = new ImageResourceInput(view, bmImg);
			
	    } catch (Exception e) {}
	    
	    
	    if (input==null){
	    	Toast.makeText(this, "Problem loading image", Toast.LENGTH_SHORT).show();
			finish();
			return;
	    }
	    
	    
	   
	    filePath = FileUtils.getNextFileName();
		output = new JPGFileEndpoint(this, false, filePath, false);
	   
		// Sizes the GL view to the image so rendered frames keep the image's pixel dimensions.
		ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
		layoutParams.height=input.getHeight();
		layoutParams.width=input.getWidth();
		view.setLayoutParams(layoutParams);
		
		
		bitmapOutput=new BitmapOutput(imageView);
				
		pipeline.addRootRenderer(input);
		
		// Rendering starts before the filter is attached; the filter and its two endpoints are
		// wired right after.
		pipeline.startRendering();
		
		
		currentFilter=currentEffect.getFilter();
		
				
		currentFilter.addTarget(output);
		currentFilter.addTarget(bitmapOutput);
		
		input.addTarget(currentFilter);
			
		((CameraApplication) getApplication()).registerOrientationChangeListener(mOrientationChangeListener);
	}
	
	@Override
	public void onBackPressed() {
		// A first back press only closes the settings panel; the next one leaves the activity.
		if (isSettingsOn) {
			settings_layout.setVisibility(View.GONE);
			effect_layout.setVisibility(View.VISIBLE);
			isSettingsOn=false;
		} else
			super.onBackPressed();
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	private void switchOrientation(){
		
		// Toggles between 270 and 0; setOrientationIndicator sets exifOrientation to
		// ORIENTATION_ROTATE_270 or NORMAL, which flips the branch on the next press.
		if (exifOrientation==ExifInterface.ORIENTATION_NORMAL){//post rotate 270 
			setOrientationIndicator(270);
		}else{
			setOrientationIndicator(0);
		}
		
		
	}
	
	/**
	 * Dispatches on the clicked view's id.
	 */
	public void buttonClicked(View v){
		

		if (v.getId() == R.id.share) {
			share();
		} else if (v.getId() == R.id.settings) {
			// The "none" effect has no settings, so the settings button does nothing for it.
			if (!currentEffect.getName().equals("none")){
				if (isSettingsOn){
					settings_layout.setVisibility(View.GONE);
					effect_layout.setVisibility(View.VISIBLE);
					isSettingsOn=false;
				}
				else{			
					// The panel is rebuilt from the current effect each time it opens, dropping
					// any views from an earlier effect.
					if (settings_layout.getChildCount()>0){
						settings_layout.removeAllViews();
					}
					currentEffect.addSettingViews(this, settings_layout);
					effect_layout.setVisibility(View.GONE);
					settings_layout.setVisibility(View.VISIBLE);
					isSettingsOn=true;
				}
			}
		}
		else if (v.getId() == R.id.gallery) {
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					 android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					pickIntent.setType("image/*");
					startActivityForResult(pickIntent, 100);
		}
		else if (v.getId() == R.id.rotate) {
			switchOrientation();
        }else if(v.getId() == R.id.save){
        	// Writes the processed image under a fresh file name, then stamps it with the current
        	// rotation.
        	if (applied){
        		String newfile=FileUtils.getNextFileName();
    			output.save2media(newfile);
    			saveExif(newfile);
    			Toast.makeText(this, "Saved to file:"+newfile, Toast.LENGTH_SHORT).show();
        	}
        }		
	}
	
	
	private void share() {
		
		try{
		// Without an applied effect the original file is shared unchanged.
		String tosend=original;
		if (applied){
			//saved to tmp we always save at this location
			output.saveTmp();
			tosend=this.filePath;
			
			saveExif(tosend);
		}
			
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/jpeg");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + tosend));
		
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A photo");

		sendIntent.putExtra(
				Intent.EXTRA_TEXT,
				"Photo made by\n https://play.google.com/store/apps/details?id=com.drasarex.cartoonphotoeditor");
		
		startActivity(Intent.createChooser(sendIntent, "share"));
		
	}catch(Exception e){Toast.makeText(this,"An Unexpected error occured", Toast.LENGTH_SHORT).show();}
	}

		
	/**
	 * Finds up to four faces and stores each as normalized position and size: x = midX / width,
	 * size = eye distance / width, and y is taken 0.55 eye distances below the eye midpoint and
	 * flipped. With height 1000, midY 400 and eye distance 100: (400 + 55) / 1000 = 0.455, so y =
	 * 0.545. When no face is found, details keeps its earlier value.
	 */
	private void getFaces(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		detectedFaces = new FaceDetector.Face[4];

		faceDetector = new FaceDetector(bm.getWidth(), bm.getHeight(), 4);
		int num = faceDetector.findFaces(bm, detectedFaces);

		if (num > 0) {
			details = new FaceDetails[num];
			for (int i = 0; i < num; i++) {
				FaceDetector.Face face = detectedFaces[i];

				PointF midPoint = new PointF();
				face.getMidPoint(midPoint);
				float disteye = face.eyesDistance();

				// coordinate system is reversed on y axis
				float y = 1 - ((midPoint.y + (0.55f * disteye)) / height);
				float x = midPoint.x / width;
				float rsize = disteye / width;

				details[i] = new FaceDetails(x, y, rsize);
			}
		}
	}
	
	/**
	 * A picked image restarts this activity with the new path and orientation; with CLEAR_TOP the
	 * current instance is finished and a fresh one is built.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// user ok'ed
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 100)) {

			Uri selectedImage = data.getData();
			// get path and orientation information
			String[] filePathColumn = { MediaStore.Images.Media.DATA,
					MediaStore.Images.ImageColumns.ORIENTATION };
			// query installed picture apps for orientation data

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

			// A cursor with no row or no path column opens nothing; the orientation column may be
			// missing, and the image is then taken as upright.
			if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0){

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String filePath = cursor.getString(columnIndex);

			columnIndex = cursor.getColumnIndex(filePathColumn[1]);

			// A missing orientation column counts as upright.
			int orientation = columnIndex < 0 ? 0 : cursor.getInt(columnIndex);
			cursor.close();
			
			Intent i = new Intent(getApplicationContext(),ImageviewActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	i.putExtra("path", filePath);
        	i.putExtra("orientation",orientation);
        	startActivity(i);
	         
			}else {
				if (cursor != null)
					cursor.close();
				Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
			}
			
		} 
	}
	
	
	

	/**
	 * Rotates every button and effect menu icon to the given degree, records the matching EXIF
	 * code, and feeds the pipeline a copy of bmImg turned the opposite way (90 uses -90, 270 uses
	 * 90, 180 uses 180). Any other degree, 0 included, restores bmImg as it is. A fresh filter is
	 * then built so it matches the new image.
	 */
	private void setOrientationIndicator(int degree) {
		shareBtn.setDegree(degree);
		saveBtn.setDegree(degree);
		galleryBtn.setDegree(degree);
		
		// Expects each child of the effect menu to hold a RotateImageView with id menuImage.
		for(int i=0;i<effect_layout.getChildCount();i++){
			RotateImageView imgview=(RotateImageView)effect_layout.getChildAt(i).findViewById(R.id.menuImage);
			imgview.setDegree(degree);
		}
		
		int postrotate=0;
			
		if (degree==90){
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
			postrotate=-90;
		} else if (degree== 270){
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
			postrotate=90;
		}else if (degree==180){
			exifOrientation =ExifInterface.ORIENTATION_ROTATE_180;
			postrotate=180;
		}else{
			exifOrientation = ExifInterface.ORIENTATION_NORMAL;
		}
		
		//now rotate the image to the correct orientation
		
		if (postrotate !=0){
		// create new matrix object                 
        Matrix matrix = new Matrix();
      
        matrix.postRotate(postrotate); 
        Bitmap rotated=Bitmap.createBitmap(bmImg, 0, 0, bmImg.getWidth(), bmImg.getHeight(), matrix, true);
       
       ((ImageResourceInput)input).setImage(rotated);
		}else 
		((ImageResourceInput)input).setImage(bmImg);
        
		resetFilter();
		}
	
	
	/**
	 * When the file cannot be opened as EXIF, the error is printed and the file is left as it is.
	 */
	private void saveExif(String filename){
		//save exif information
		ExifInterface  newExif = null ;
	 	try {
			newExif = new ExifInterface(filename);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	 	
	 	if (newExif!=null){
		// Writes the ExifInterface code stored in exifOrientation.
		newExif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(exifOrientation)); 
	 	try {
			newExif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	 	}
	}




	/**
	 * Marks the image as edited and swaps in the chosen effect's filter. Rendering is paused while
	 * the old filter is unlinked from input and from both endpoints and handed to the pipeline for
	 * destruction; the new filter is linked to the same endpoints before rendering restarts and a
	 * frame is requested.
	 */
	@Override
	public void filterChanged(MyEffect effect) {
		
		applied=true;
		
		this.currentEffect=effect;
				
		// Then reset this
				pipeline.pauseRendering();
				
				input.removeTarget(currentFilter);
				currentFilter.removeTarget(output);
				currentFilter.removeTarget(bitmapOutput);
				pipeline.addFilterToDestroy(currentFilter);

				currentFilter = effect.getFilter();
				filter_name=effect.getName();

				currentFilter.addTarget(output);
				currentFilter.addTarget(bitmapOutput);
				input.addTarget(currentFilter);

				pipeline.startRendering();
				
				view.requestRender();
		
	}


	/**
	 * Same swap as filterChanged, but builds a new filter of the current effect instead of
	 * switching effects, as needed after the input image changes.
	 */
	public void resetFilter() {
		// Then reset this
		pipeline.pauseRendering();
		
		input.removeTarget(currentFilter);
		currentFilter.removeTarget(output);
		currentFilter.removeTarget(bitmapOutput);
		pipeline.addFilterToDestroy(currentFilter);

		currentFilter = currentEffect.getNewFilter( this);

		currentFilter.addTarget(output);
		currentFilter.addTarget(bitmapOutput);
		input.addTarget(currentFilter);

		pipeline.startRendering();

		view.requestRender();
		
	}
	

	@Override
	public void onDestroy(){
		
		super.onDestroy();
		
	}

	


	/**
	 * Part of ChangeFilterCallback; asks the GL view to draw a new frame.
	 */
	@Override
	public void requestRender() {
	
		view.requestRender();
		
	}
	
	
}
