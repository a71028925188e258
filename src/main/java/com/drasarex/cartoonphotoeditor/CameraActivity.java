/*
 * Runs a full-screen camera screen: camera frames from a VideoPreviewInput pass through one effect
 * filter, whose output goes to a ScreenEndpoint for display and video capture and to an
 * OnDemandJPGFileEndpoint for stills. The chain input → currentFilter → {screen, output} is built
 * in onCreate and rebuilt in filterChanged and onResolutionChanged, with rendering paused while it
 * is relinked. Device orientation from the application's listener is rounded to 90° steps and
 * drives button rotation, the EXIF code of photos and the rotation of recorded video. Recording
 * sets up a muxer with a video and an audio encoder, and the encoder listener counts them down so
 * the video is announced only after both have stopped.
 */
package com.drasarex.cartoonphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.serenegiant.encoder.MediaAudioEncoder;
import com.serenegiant.encoder.MediaEncoder;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.encoder.MediaVideoEncoder;

import effects.AllEffectHolder;
import effects.LivelyEffect;
import effects.MyEffect;

import input.VideoPreviewInput;

import java.io.IOException;

import output.ImageProcessingView;
import output.ScreenEndpoint;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.CameraPreviewInput;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.OnDemandJPGFileEndpoint;

/**
 * The application's activity. This class handles all the user interface
 * elements.
 * 
 */
public class CameraActivity extends Activity implements ChangeFilterCallback,
		VideoPreviewInput.ResolutionChangedListener {

	/** The renderer and render target instance that drives the demo */
	private ImageProcessingView view;
	private FastImageProcessingPipeline pipeline;
	/**
	 * Created as a VideoPreviewInput, but the touch, pause, resume and camera-switch calls cast it
	 * to CameraPreviewInput.
	 */
	private GLTextureOutputRenderer input;
	private ScreenEndpoint screen;
	/**
	 * Which camera is requested; flipped on each press of the turn button before switchCamera is
	 * called.
	 */
	private boolean front = false;


	String filePath;
	/**
	 * Gets the same filtered frames as screen; snap asks it to write a frame to a JPEG file.
	 */
	OnDemandJPGFileEndpoint output;

	/**
	 * The only filter between input and both endpoints; it is replaced, not stacked, and each
	 * replaced one is handed to the pipeline to destroy.
	 */
	private BasicFilter currentFilter = null;
	MyEffect currentEffect;
	String filter_name=null;

	LinearLayout effect_layout;
	/**
	 * Only one of effect_settings and effect_layout is visible at a time, and settings_visible
	 * records which.
	 */
	LinearLayout effect_settings;
	
	RotateImageView saveBtn;
	RotateImageView turnBtn;
	RotateImageView recordBtn;
	RotateImageView viewBtn;
	RotateImageView shareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A failure in the rating prompt is caught so the camera still starts.
		try {
			
			AppRater.app_launched(this);
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);



		((CameraApplication) getApplication()).registerOrientationChangeListener(mOrientationChangeListener);

		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.getBoolean("first", true);
		
		
		
		setContentView(R.layout.camera_layout);


		effect_settings =(LinearLayout)findViewById(R.id.viewsettings);


		effect_layout=(LinearLayout)findViewById(R.id.effects_menu);
		AllEffectHolder effectHolder= new AllEffectHolder(this,true);
		effectHolder.populateEffectView(effect_layout);

		



		view = (ImageProcessingView) findViewById(R.id.preview);
		int width=(int) getScreenWidth();
		boolean hd=( width > 1000);
		// The stored hd_video value wins if present, so the default only applies on first run: a
		// 1080-pixel-wide screen stores true, a 720-wide one false.
		prefs.edit().putBoolean("hd_video", prefs.getBoolean("hd_video", hd)).commit();
		
		turnBtn=(RotateImageView)findViewById(R.id.turn);
		saveBtn=(RotateImageView)findViewById(R.id.snap);
		viewBtn=(RotateImageView)findViewById(R.id.viewit);
		shareBtn=(RotateImageView)findViewById(R.id.share);
		recordBtn=(RotateImageView)findViewById(R.id.video);
		// Must come after the buttons are found and effect_layout is filled, since it rotates
		// both.
		setInitialOrientation();
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			recordBtn.setVisibility(View.GONE);
		
		// View and share act on lastMedia, so they stay hidden until something has been saved.
		shareBtn.setVisibility(View.GONE);
		viewBtn.setVisibility(View.GONE);


		pipeline = new FastImageProcessingPipeline();
		view.setPipeline(pipeline);

		// The activity is passed as the ResolutionChangedListener, so onResolutionChanged and
		// setViewSize are called back from the input.
		input = new VideoPreviewInput(view,this);

		if(getResources()
				.getConfiguration()
				.orientation==Configuration.ORIENTATION_PORTRAIT){

			input.rotateCounterClockwise90Degrees(1);
		}

		filePath=FileUtils.getNextFileName();
		
		screen= new ScreenEndpoint(pipeline);

		output = new OnDemandJPGFileEndpoint(this);

		currentEffect=new LivelyEffect(this);

		currentFilter= currentEffect.getFilter();

		// Endpoints are linked to the filter and the filter to the input before the input becomes
		// a root renderer, so rendering starts on a complete chain.
		currentFilter.addTarget(screen);
		currentFilter.addTarget(output);

		input.addTarget(currentFilter);

		pipeline.addRootRenderer(input);
		pipeline.startRendering();
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {

				// Touches go to the camera input; any exception is swallowed and true is returned,
				// so the view consumes every touch.
				try{
					((CameraPreviewInput) input).onTouchEvent(e);
				}catch (Exception e2) {
					e2.printStackTrace();
				}
				return true;
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back first closes the settings panel and shows the effect menu again; only with the
		// panel closed does it stop the screen recording and leave.
		if(settings_visible){
			effect_settings.setVisibility(View.GONE);
			effect_layout.setVisibility(View.VISIBLE);

			settings_visible=false;
		}
		else{
			if (recording)
				screen.stopRecording();
			super.onBackPressed();
		}

	}

	/**
	 * Volume keys take a photo and Back is routed to onBackPressed; these
	 * return false, every other key returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			snap();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			snap();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();

		} else {
			b = true;
		}
		return b;

	}


	/*
	 * Pause the camera...
	 */
	@Override
	public void onPause() {
		// The camera is paused along with the activity, and a running recording stops getting
		// frames from the screen.
		super.onPause();
		((CameraPreviewInput) input).onPause();
		if(recording)
			screen.stopRecording();
	}

	@Override
	protected void onDestroy() {
		// A recording still running when the screen goes is stopped, so its file is finished.
		stopRecording();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the camera cannot resume, the activity finishes instead of showing a dead preview.
		try {
			if (input != null)
				((CameraPreviewInput) input).onResume();
			view.requestRender();
		} catch (Throwable e) {
			finish();
		}
		
		// Read on every resume so a changed sound setting applies on return.
		play_sound=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("play_sounds", true);
	}


	public void snap(){
		// Each photo gets a new time-stamped name, which then becomes lastMedia so view and share
		// act on the newest item.
		String newfile=FileUtils.getNextFileName();
		// exifOrientation is the EXIF code set by setOrientationIndicator. It stays 0 until an
		// orientation other than upright is known.
		output.save2media(newfile,exifOrientation,true);

		lastMedia=newfile;
		shareBtn.setVisibility(View.VISIBLE);
		viewBtn.setVisibility(View.VISIBLE);
		Toast.makeText(this, "Saved to media Gallery, file:"+newfile,
				Toast.LENGTH_SHORT).show();
		
		if(play_sound){
			// The previous player is released before a new one is made, so at most one MediaPlayer
			// is held.
			if(mp!=null) mp.release();
			mp=MediaPlayer.create(this,R.raw.shutter);
			mp.start();
		}
	}



	/**
	 * Set by the video button; cleared by onVideoRecorded or by a failed start.
	 */
	boolean recording=false;


	String videoFile;
	/**
	 * Path of the newest photo or video; a "jpg" ending makes view and share treat it as an image,
	 * anything else as video.
	 */
	String lastMedia;
	MediaPlayer mp;
	boolean play_sound=true;
	public void buttonClicked(View v){
		if (v.getId() == R.id.snap) {
			snap();
			
		} else if(v.getId() == R.id.turn){
			front=!front;
			((CameraPreviewInput) input).switchCamera(front);
			
		} else if(v.getId() == R.id.viewit){
			// View and share do nothing while recording or before anything has been saved.
			if(recording||lastMedia==null)
				return;
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			if(lastMedia.endsWith("jpg"))
				intent.setDataAndType(Uri.parse("file://"+lastMedia), "image/*");
			else
				intent.setDataAndType(Uri.parse("file://"+lastMedia), "video/*");
			startActivity(intent);
		} else if(v.getId() == R.id.share){
			if(recording||lastMedia==null)
				return;
			share(lastMedia);
		} else if(v.getId() == R.id.video){
			// Flipped first, so the same button starts and stops recording.
			recording=!recording;
			if(recording){
				if(play_sound){
					if(mp!=null) mp.release();
					mp=MediaPlayer.create(this,R.raw.open);
					mp.start();
				}
				((RotateImageView)v).setImageResource(R.drawable.rec);
				videoFile=FileUtils.getNextVideoFile();
				startRecording();
				// startRecording clears recording on failure, so the toast only shows when the
				// start went through.
				if(recording)
					Toast.makeText(this, "Recording ... press again to stop",
						Toast.LENGTH_SHORT).show();
			}
			else{
				
				// Only the muxer is stopped here; the button, sound and toast are reset later in
				// onVideoRecorded once the encoders report stopped.
				stopRecording();
			}
		}else if(v.getId() == R.id.adjustments){


			if(settings_visible){

				effect_settings.setVisibility(View.GONE);
				effect_layout.setVisibility(View.VISIBLE);

				settings_visible=false;
			}
			else{
				// Old setting views are removed before the current effect adds its own, so
				// reopening the panel does not duplicate them.
				if(effect_settings.getChildCount()>0){
					effect_settings.removeAllViews();
				}
				currentEffect.addSettingViews(this, effect_settings);
				effect_layout.setVisibility(View.GONE);
				effect_settings.setVisibility(View.VISIBLE);
				settings_visible =true;
			}
		}
	}

	boolean settings_visible=false;

	@SuppressWarnings("deprecation")
	private void share(String media){
		try{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+media));
			if(media.endsWith("jpg")){
				sendIntent.setType("image/jpeg");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A photo");
			}
			else{
				sendIntent.setType("video/mp4");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A video");
			}

			sendIntent.putExtra(Intent.EXTRA_TEXT, "Made by\n https://play.google.com/store/apps/details?id=com.drasarex.cartoonphotoeditor");

			// Any failure while building or starting the chooser shows a generic toast.
			startActivity(Intent.createChooser(sendIntent, "share"));

		}catch(Exception e){
			Toast.makeText(this, "An Unexpected error occured",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void startRecording(){
		// Counts the encoders created, one increment each; onStopped decrements. With both made
		// the count is 2, and the second onStopped brings it to 0 and finishes the video.
		encoders=0;
		try {
			encoders++;
			mMuxer = new MediaMuxerWrapper(videoFile);
			// At 0 or 180 degrees the encoder gets the input's width × height; any other value,
			// including ORIENTATION_UNKNOWN (-1) before any reading, swaps them, so a 640×480
			// input records as 480×640.
			if (mOrientation == 0 || mOrientation == 180) {
				new MediaVideoEncoder(mMuxer, mMediaEncoderListener,
						input.getWidth(), input.getHeight());
			} else {
				new MediaVideoEncoder(mMuxer, mMediaEncoderListener,
						input.getHeight(), input.getWidth());
			}
			encoders++;
			new MediaAudioEncoder(mMuxer, mMediaEncoderListener); 
			// Both encoders must be attached to the muxer before prepare, and prepare must come
			// before startRecording.
			mMuxer.prepare();
			mMuxer.startRecording();


		} catch (IOException e) {
			// Nothing records: the button, the counter and the muxer go back and the user is told.
			recording=false;
			encoders=0;
			mMuxer=null;
			recordBtn.setImageResource(R.drawable.video);
			Toast.makeText(this, "Could not record video", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecording() {

		// Does nothing when no muxer exists, as when onDestroy runs without a recording; clearing
		// it keeps a later call from stopping it again.
		if (mMuxer != null) {
			mMuxer.stopRecording();
			mMuxer = null;
		}
	}

	int counter=0;
	int encoders=0;
	private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
		@Override
		public void onPrepared(final MediaEncoder encoder) {
			// Only the video encoder is connected to the view and screen; it takes the rotation
			// that mOrientation has when it is prepared.
			if (encoder instanceof MediaVideoEncoder){
				((MediaVideoEncoder) encoder).setRotation(mOrientation);
				view.setVideoEncoder((MediaVideoEncoder)encoder,-1);
				screen.startRecording((MediaVideoEncoder)encoder);
			}
		}

		@Override
		public void onStopped(final MediaEncoder encoder) {
			// Every encoder decrements the count; the video one also disconnects screen and view
			// from it.
			encoders--;
			if (encoder instanceof MediaVideoEncoder){
				screen.stopRecording();
				view.setVideoEncoder(null, null);
			}


			// all encoders have stopped, the file is complete
			if(encoders == 0){

				onVideoRecorded(videoFile);
			}


		}
	};

	int exifOrientation;
	private MediaMuxerWrapper mMuxer;
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 returns a picked item: a URI containing "/video/" opens VideoActivity,
		// anything else is looked up in MediaStore for its file path and orientation and opened in
		// ImageviewActivity.
		if (resultCode == RESULT_OK) {
			if (requestCode ==1) {

				Uri selectedMedia = data.getData();



				if(selectedMedia.toString().contains("/video/")){
					Intent i = new Intent(CameraActivity.this, VideoActivity.class);
					i.putExtra("uri",data.getData().toString());
					startActivity(i);
				}
				else
				{
					String[] filePathColumn = { MediaStore.Images.Media.DATA,MediaStore.Images.ImageColumns.ORIENTATION };

					Cursor cursor = getContentResolver().query(selectedMedia,
							filePathColumn, null, null, null);

					if(cursor!=null){

						// Only the first row of the query is read.
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String filePath = cursor.getString(columnIndex);
						columnIndex=cursor.getColumnIndex(filePathColumn[1]);
						int orient = cursor.getInt(columnIndex);
						cursor.close();
						Intent i = new Intent(getApplicationContext(), ImageviewActivity.class);
						i.putExtra("path",filePath);
						i.putExtra("orientation",orient);
						
						startActivity(i);
					}else{
						Toast.makeText(getApplicationContext(),
								"Could not load image", Toast.LENGTH_SHORT).show();
					}


				}
			}
		}
	}

	/**
	 * Stays ORIENTATION_UNKNOWN until a first reading arrives, either at start or from the
	 * listener.
	 */
	private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	/**
	 * Rounded device orientation plus display rotation; it is compared before updating, so icons
	 * only turn when the value changes.
	 */
	private int mOrientationCompensation = 0;
	private CameraApplication.OrientationChangeListener mOrientationChangeListener =
			new CameraApplication.OrientationChangeListener() {
		@Override
		public void onOrientationChanged(int orientation) {
			// Unknown readings are ignored and the last known orientation is kept.
			if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;

			mOrientation = roundOrientation(orientation);
			// When the screen is unlocked, display rotation may change. Always
			// calculate the up-to-date orientationCompensation.
			int orientationCompensation = mOrientation + Util.getDisplayRotation(CameraActivity.this);
			if (mOrientationCompensation != orientationCompensation) {
				mOrientationCompensation = orientationCompensation;
				setOrientationIndicator(mOrientationCompensation);
			}
		}
	};

	public static int roundOrientation(int orientation) {
		// Rounds to the nearest multiple of 90 and wraps 360 to 0: 44 → 89/90 = 0 → 0, 100 →
		// 145/90 = 1 → 90, 330 → 375/90 = 4 → 360 → 0.
		return ((orientation + 45) / 90 * 90) % 360;
	}

	/**
	 * Same sum as the listener, but the buttons are set instantly so they start at the right angle
	 * without animating.
	 */
	private void setInitialOrientation() {
		int orientation = ((CameraApplication) getApplication()).getLastKnownOrientation();
		if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
			mOrientation = roundOrientation(orientation);
			// When the screen is unlocked, display rotation may change. Always
			// calculate the up-to-date orientationCompensation.
			int orientationCompensation = mOrientation + Util.getDisplayRotation(this);
			if (mOrientationCompensation != orientationCompensation) {
				mOrientationCompensation = orientationCompensation;
				saveBtn.setDegreeInstant(mOrientationCompensation);
				turnBtn.setDegreeInstant(mOrientationCompensation);
				viewBtn.setDegreeInstant(mOrientationCompensation);
				shareBtn.setDegreeInstant(mOrientationCompensation);
				recordBtn.setDegreeInstant(mOrientationCompensation);
				setOrientationIndicator(mOrientationCompensation);
			}
		}
	}

	private void setOrientationIndicator(int degree) {
		saveBtn.setDegree(degree);
		turnBtn.setDegreeInstant(mOrientationCompensation);

		viewBtn.setDegreeInstant(mOrientationCompensation);
		shareBtn.setDegreeInstant(mOrientationCompensation);
		recordBtn.setDegreeInstant(mOrientationCompensation);

		// exifOrientation holds the EXIF orientation code passed when saving
		int iconDegree=0;
		// Maps the angle to an EXIF code and an icon angle: 90 gives ROTATE_90 and 90, 270 gives
		// ROTATE_270 and -90, 180 gives ROTATE_180 and 180, and any other value gives NORMAL and
		// 0.
		if(degree==90){
			exifOrientation=ExifInterface.ORIENTATION_ROTATE_90;
			iconDegree=90;
		}
		else if(degree==270){
			exifOrientation=ExifInterface.ORIENTATION_ROTATE_270;
			iconDegree=-90;
		}
		else if(degree==180){
			exifOrientation=ExifInterface.ORIENTATION_ROTATE_180;
			iconDegree=180;
		}
		else{
			exifOrientation=ExifInterface.ORIENTATION_NORMAL;
			iconDegree=0;
		}
		for(int i=0;i<effect_layout.getChildCount();i++){
			// Each effect menu entry is expected to hold a RotateImageView with id menuImage.
			RotateImageView imageview=(RotateImageView) effect_layout.getChildAt(i).findViewById(R.id.menuImage);
			imageview.setDegree(iconDegree);
		}
	}

	public void onVideoRecorded(final String videoFile){
		// The UI changes are posted with runOnUiThread; the media scan adds the file to the
		// gallery, and lastMedia moves to the video.
		recording=false;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				recordBtn.setImageResource(R.drawable.video);
				if(play_sound){
					if(mp!=null) mp.release();
					mp=MediaPlayer.create(CameraActivity.this,R.raw.success);
					mp.start();
				}
				shareBtn.setVisibility(View.VISIBLE);
				viewBtn.setVisibility(View.VISIBLE);
				Toast.makeText(CameraActivity.this, "Saved video, file:"+videoFile,
						Toast.LENGTH_SHORT).show();
			}
		});

		MediaScannerConnection.scanFile(this, new String[] { videoFile }, null,null);
		lastMedia=videoFile;
	}

	@Override
	public void requestRender() {
	
	}

	@Override
	public void filterChanged(MyEffect effect) {
		// Rendering is paused while the old filter is unlinked from the input and both endpoints
		// and queued for destruction. A new filter is then made with getNewFilter, linked to the
		// endpoints and then to the input, and rendering restarts with a render request.
		currentEffect=effect;
		pipeline.pauseRendering();
		if (currentFilter == null) {
			// With no filter in the chain, screen is unlinked directly from the input.
			input.removeTarget(screen);
		} else {
			input.removeTarget(currentFilter);
			currentFilter.removeTarget(screen);
			currentFilter.removeTarget(output);
			pipeline.addFilterToDestroy(currentFilter);
		}
		currentFilter = currentEffect.getNewFilter(this);
		filter_name=effect.getName();
		currentFilter.addTarget(screen);
		currentFilter.addTarget(output);

		input.addTarget(currentFilter);
		pipeline.startRendering();
		view.requestRender();
	}


	@Override
	public void onResolutionChanged() {
		// After a resolution change the filter is rebuilt for the new size and relinked.
		pipeline.pauseRendering();
		input.removeTarget(currentFilter);
		pipeline.addFilterToDestroy(currentFilter);
		// getNewFilter builds a fresh filter for the same effect.
		currentFilter = currentEffect.getNewFilter(this);
		currentFilter.addTarget(screen);
		currentFilter.addTarget(output);
		input.addTarget(currentFilter);
		pipeline.startRendering();
		view.requestRender();
	}

	/**
	 * Default display width in pixels, used only to pick the HD video default.
	 */
	private float getScreenWidth() {

		WindowManager wm = (WindowManager) view.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point dsize = new Point();
		display.getSize(dsize);
		return dsize.x;
	}
	@Override
	public void setViewSize(final Camera.Size previewSize) {
		// The layout is changed inside runOnUiThread, so this callback can be made from any
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				float x,y;
				Point dsize = new Point();
				display.getSize(dsize);
				x = dsize.x;
				y = dsize.y;
				// Screen ratio is height/width, and the preview ratio is preview width/height.
				// When they differ by more than 0.15, the view is given the full screen width and
				// the preview's shape: a 640×480 preview on a 360×640 screen gives 360×480. A
				// 1080×1920 screen with a 1280×720 preview gives 1.78 against 1.78, so the view
				// fills the parent.
				double targetRatio = (double) y / x;
				double ratio = (double) previewSize.width / previewSize.height;

				// The view's own params are changed and set back with setLayoutParams so that a
				// new layout is requested.
				ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
				if (Math.abs(ratio - targetRatio) > 0.15) {
					layoutParams.width = (int)x;
					layoutParams.height = (int)(x * previewSize.width / previewSize.height);
				}else{
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				view.setLayoutParams(layoutParams);
			}
		});

	}

}
