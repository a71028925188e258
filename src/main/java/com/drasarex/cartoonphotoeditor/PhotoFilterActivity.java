/*
 * Start screen: its buttons open the camera, the image picker or the video picker, and each result
 * is routed to ImageviewActivity or VideoActivity. All of these are started with request code 300,
 * so when any of them returns, an interstitial ad is shown if one has loaded. The ad is reloaded
 * each time it closes, so one can be ready for the next return. A stored "first" flag skips the
 * splash ad on the very first launch.
 */
package com.drasarex.cartoonphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class PhotoFilterActivity extends Activity  {

	private Button buttonCamera, buttonPhoto,buttonVideo;
	    
	ImageView promo;
	
	private StartAppAd startAppAd = new StartAppAd(this);
	    
	 InterstitialAd mInterstitialAd;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reloading on close keeps an ad ready for the next return with code 300.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	            requestNewInterstitial();
	        }
	    });
		
		requestNewInterstitial();
		
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
	    
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The first launch stores false and skips the splash; every later launch shows it.
		boolean first=prefs.getBoolean("first", true);
		if (first){
		SharedPreferences.Editor editor=prefs.edit();
		editor.putBoolean("first",false);
		editor.commit();
				}else {
		StartAppAd.showSplash(this, savedInstanceState);
				}
		
		setContentView(R.layout.main);
		
		 // Exceptions from the rating prompt are printed and swallowed, so the screen still
		 // builds.
		 try {                          
			    AppRater.app_launched(this); 
	        }catch(Exception e){ e.printStackTrace(); }

		buttonCamera = (Button) findViewById(R.id.button_camera);

		buttonPhoto = (Button) findViewById(R.id.button_gallery);

		buttonVideo = (Button) findViewById(R.id.button_video);
	
		buttonPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickFromGallery();
			}
		});
			
		buttonCamera
				.setOnClickListener(
						new TakePictureListener()
				);
		
		
		
		buttonVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickVideoFromGallery();
			}
		});
		
		// The video button is hidden below API 18.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
			buttonVideo.setVisibility(View.GONE);
		}
		
		// initalise filepaths
				FileUtils.createFolders();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
	}

	/**
	 * The camera is started with code 300, so its return only triggers the ad check.
	 */
	class TakePictureListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			Intent i = new Intent(getApplicationContext(),CameraActivity.class);
			startActivityForResult(i, 300);
			
		}
	}


	

	private void pickFromGallery() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("image/*");
		startActivityForResult(pickIntent, 100);
	}
	
	/**
	 * Uses the images content URI with a video type; the result is filtered by its URI text.
	 */
	private void pickVideoFromGallery() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("video/*");
		startActivityForResult(pickIntent, 200);
	}

	/**
	 * Opens the upgrade prompt only when a network is available, otherwise shows a toast.
	 */
	public void proClick(View v){
		if (isNetworkAvailable()){
			ProPrompt.proClick(PhotoFilterActivity.this);}
		else 
			Toast.makeText(PhotoFilterActivity.this, "Please connect to the internet", Toast.LENGTH_SHORT).show();
			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// user ok'ed
		if (resultCode == Activity.RESULT_OK){
			
		if (requestCode == 100) {
			
			Uri selectedImage = data.getData();
			
			// get path and orientation information
			String[] filePathColumn = { MediaStore.Images.Media.DATA,
					MediaStore.Images.ImageColumns.ORIENTATION };
			
			// query installed picture apps for orientation data
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			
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
        	i.putExtra("path", filePath);
        	i.putExtra("orientation",orientation);
        	// Code 300 makes the editor's return trigger the interstitial check.
        	startActivityForResult(i,300);
			}else {
				if (cursor != null)
					cursor.close();
				Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
			}
			
		} else if (requestCode == 200){
			
			Uri selectedMedia=data.getData();
			
			String media=selectedMedia.toString();
			// Only URIs containing "/video/" open VideoActivity; any other pick is ignored without
			// a message.
			if (media.contains("/video/")){
				Intent intent=new Intent(PhotoFilterActivity.this,VideoActivity.class);
				
				intent.putExtra("uri", data.getData().toString());
				startActivityForResult(intent, 300);
			}

			
		}
		
		}
		
		// Checked whatever the result code, so a cancelled editor, camera or video screen still
		// shows a loaded ad.
		if (requestCode==300){
			
			
			if(mInterstitialAd.isLoaded()) {
				  mInterstitialAd.show();
				}
			
			}
		
		
}
	
	
	 private void requestNewInterstitial() {
		    AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
		        .build();

		    mInterstitialAd.loadAd(adRequest);
		  }
	    
	 
	/**
	 * Returns true when any active network is reported, without checking whether it is connected.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	
	
}
