/*
 * Plays a chosen video through a GPU image-processing chain (scaled video input, one effect
 * filter, screen endpoint) and lets the user swap effects and open their settings. It can record
 * the filtered frames to a new MP4 through a muxer and video encoder. The first press of the
 * record button starts playback and recording. When the source video finishes, onCompletion stops
 * the encoder and runs SoundTask, which copies the source's audio tracks into the recording,
 * writes a new file and deletes the intermediate one. The recording flag, the file paths and
 * currentFilter are shared across these callbacks. An orientation listener rotates the buttons and
 * effect icons.
 */
package com.drasarex.cartoonphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.serenegiant.encoder.MediaEncoder;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.encoder.MediaVideoEncoder;

import effects.AllEffectHolder;
import effects.MyEffect;
import effects.NoEffect;

import input.VideoScaledInput;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.channels.WritableByteChannel;
import java.util.List;

import output.ImageProcessingView;
import output.ScreenEndpoint;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;

public class VideoActivity extends Activity implements ChangeFilterCallback,MediaPlayer.OnCompletionListener
	{

		/**
		 * Render graph root; onCreate chains input, currentFilter and screen into it, and
		 * filterChanged and onResolutionChanged rewire that chain.
		 */
		private FastImageProcessingPipeline pipeline;
		/** this is the input of the surface */
		private VideoScaledInput input;

		/**
		 * The single filter between input and screen; filters it replaces are handed to
		 * pipeline.addFilterToDestroy.
		 */
		private BasicFilter currentFilter = null;
		private ScreenEndpoint screen;

		/**
		 * Supplies the filter and its settings views; an effect named "none" has its settings
		 * panel refused.
		 */
		MyEffect currentEffect;

		private ImageProcessingView view;
		
		String filter_name = null;

		/** recorder components */
		private MediaMuxerWrapper mMuxer;

		/** the current orientation of the camera in degrees */
		private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
		/** a complementary to mOrientation value in degrees */
		private int mOrientationCompensation = 0;

		/**
		 * True from the first record press until onVideoRecorded or a confirmed cancel; while set,
		 * back, share and view are refused and screen render requests are skipped.
		 */
		boolean recording = false;

		/**
		 * Filesystem path of the source video, read for its size in setViewSize and as the audio
		 * source in SoundTask.
		 */
		String inputFile;

		/**
		 * Path of the last finished output; it stays null until a SoundTask succeeds, so share and
		 * view do nothing before that.
		 */
		String lastMedia;

		/** the video file that is being recorded. */
		String videoFile;

		ImageButton switchButton;
		ImageButton effectButton;
		ImageButton snapButton;

		RotateImageView shareBtn, playBtn, recordBtn;
		LinearLayout settings_layout, effect_layout;

		MediaPlayer mp;

		/**
		 * EXIF orientation constant matching the last compensation angle given to
		 * setOrientationIndicator.
		 */
		int exifOrientation;

		boolean play_sound = true, settings_visible = false;

		/**
		 * Start at 1 so the aspect ratio in setViewSize is defined even when no metadata is read;
		 * with both at 1 the preview is square, for example 1080 by 1080.
		 */
		float width = 1, height = 1;

		/**
		 * True while settings_layout is shown in place of effect_layout.
		 */
		boolean isSettingsOn = false;

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);

				// Window features must be requested before setContentView, otherwise Android
				// throws.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

				setContentView(R.layout.movie_layout);

				settings_layout = (LinearLayout) findViewById(R.id.viewsettings);
				effect_layout = (LinearLayout) findViewById(R.id.effects_menu);

				AllEffectHolder effectHolder = new AllEffectHolder(this, true);

				effectHolder.populateEffectView(effect_layout);

				view = (ImageProcessingView) findViewById(R.id.preview);

				shareBtn = (RotateImageView) findViewById(R.id.share);
				playBtn = (RotateImageView) findViewById(R.id.viewit);
				recordBtn = (RotateImageView) findViewById(R.id.video);
				((CameraApplication) getApplication()).registerOrientationChangeListener(mOrientationChangeListener);
				// Uses the three buttons, so it must come after they are looked up.
				setInitialOrientation();

				shareBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.GONE);

				pipeline = new FastImageProcessingPipeline(); //create a new pipeline
				view.setPipeline(pipeline);

				//The intent extras contain the uri of the video file to load into the Activity
				Intent intent = getIntent();
				// The launching intent must carry a "uri" string extra.
				Uri uri = Uri.parse(intent.getExtras().getString("uri"));
				
				
				inputFile = Util.getRealPath(uri,this);
				input = new VideoScaledInput(view, this, uri);

				// Needs the real file path and the preview view's layout params, both set above.
				setViewSize(inputFile); // determines width and height of the video file.

				screen = new ScreenEndpoint(pipeline);

				currentEffect = new NoEffect();

				currentFilter = currentEffect.getFilter();

				// Wiring order: filter to screen, input to filter, input registered as root,
				// rendering started, then playback started once the input is ready.
				currentFilter.addTarget(screen);
				input.addTarget(currentFilter);
				pipeline.addRootRenderer(input);
				pipeline.startRendering();
				input.startWhenReady();

			}

		@Override
		public void onBackPressed()
			{
				//back button is pressed

				if( isSettingsOn ) //if the settings are open close it
					{
						settings_layout.setVisibility(View.GONE);
						effect_layout.setVisibility(View.VISIBLE);

						isSettingsOn = false;

					}
				else
					{

						if( !recording )
							{
								// Leaving releases the player and stops any muxer still held.
								input.releasePlayer();

								if (mMuxer != null)
								{
									mMuxer.stopRecording();
								}
								
								super.onBackPressed();
							}

						else
							{
								Toast.makeText(VideoActivity.this, "Stop recording first", Toast.LENGTH_SHORT).show();
							}

					}
			}

		@Override
		public void onPause()
			{
				super.onPause();

			}

		@Override
		public void onResume()
			{
				super.onResume();

				//check if sound is allowed.
				play_sound = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("play_sounds", true);

			}

		/*
		ONCLICK CONTROLLER
		*/
		public void buttonClicked(View v)
			{

				if( v.getId() == R.id.viewit )
					{

						if( !recording && lastMedia != null )
							{
								/*
								Launches an intent to view the last saved media.
								*/
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								// The type is chosen only by the path ending in "jpg"; anything
								// else is offered as video.
								if( lastMedia.endsWith("jpg") )
									{
										intent.setDataAndType(Uri.parse("file://" + lastMedia), "image/*");

									}
								else
									{
										intent.setDataAndType(Uri.parse("file://" + lastMedia), "video/*");

									}

								startActivity(intent);

							}

					}

				else if( v.getId() == R.id.settings )
					{
						if( !currentEffect.getName().equals("none") ) //none filter has no settings
						{
						if( isSettingsOn ) //backOnClick
							{
								settings_layout.setVisibility(View.GONE);
								effect_layout.setVisibility(View.VISIBLE);

								isSettingsOn = false;

							}
						else //Then you need setings.
							{
								// Old settings views are removed so the effect's views are not
								// appended a second time.
								if( settings_layout.getChildCount() > 0 )
									{
										settings_layout.removeAllViews();

									}
								currentEffect.addSettingViews(VideoActivity.this, settings_layout); //the effect adds its setting views to the layout.
								effect_layout.setVisibility(View.GONE);
								settings_layout.setVisibility(View.VISIBLE);

								isSettingsOn = true;

							}
						}

					}

				else if( v.getId() == R.id.share )
					{
						if( !recording && lastMedia != null )
							{
								share(lastMedia);
							}

					}

				else if( v.getId() == R.id.video )
					{

						// Every press restarts playback when ready and registers this activity, so
						// onCompletion ends the recording when the source finishes.
						input.startWhenReady();
						input.addCompletionListener(this);

						if( !recording ) //when we press the record button the first time, it starts recording. 
							{
								// Set before startRecording, which resets it to false on failure;
								// the check below then shows the toast only on success.
								recording = true;

								if( play_sound )
									{

										if( mp != null ) mp.release();
										mp = MediaPlayer.create(VideoActivity.this, R.raw.open);

										mp.start();

									}

								((RotateImageView) v).setImageResource(R.drawable.rec);
								// create the output target for encoded video file.
								videoFile = FileUtils.getNextVideoFile();
								startRecording();

								if( recording )
									Toast.makeText(VideoActivity.this, "Recording ... press again to cancel", Toast.LENGTH_SHORT).show();

							}

						else
							{
								/*
								When the button is pressed second time, we ask if we want to cancel the process.
								*/
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

								// set title
								alertDialogBuilder.setTitle("Cancel operation");

								// set dialog message
								alertDialogBuilder.setMessage("Are you sure?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
											{

												// stop recording and discard the recorded file
												stopRecording();

												File tmp = new File(videoFile);
												tmp.delete();

												recording = false;

											}
									}).setNegativeButton("No", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
											{
												dialog.cancel();
											}
									});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();

							}

					}

			}

		/**
		 * Creates a muxer for videoFile and attaches a video encoder sized to the source's width
		 * and height, truncated to int. It then prepares and starts the muxer; the encoder
		 * listener hooks the encoder into the view and screen once it is prepared.
		 */
		private void startRecording()
			{
				try
					{

						mMuxer = new MediaMuxerWrapper(videoFile);

						new MediaVideoEncoder(mMuxer, mMediaEncoderListener, (int)width, (int)height); //the output video uses the input video size.
						mMuxer.prepare();
						mMuxer.startRecording();

					}
				catch( IOException e )
					{
						// Nothing records: the button and the muxer go back and the user is told.
						recording = false;
						mMuxer = null;
						recordBtn.setImageResource(R.drawable.video);
						Toast.makeText(VideoActivity.this, "Could not record video", Toast.LENGTH_SHORT).show();
					}
			}

		/**
		 * request to stop recording
		 */
		private void stopRecording()
			{

				if( mMuxer != null )
					{
						mMuxer.stopRecording();
						// Clearing the muxer makes a later stop, from a cancel or from
						// onCompletion, skip the muxer and only reset the button.
						mMuxer = null;
					}

				recordBtn.setImageResource(R.drawable.video);

			}

		private void share(String media)
			{
				try
					{
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + media));

						if( media.endsWith("jpg") )
							{
								sendIntent.setType("image/jpeg");
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A photo");

							}
						else
							{
								sendIntent.setType("video/mp4");
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A video");

							}

						sendIntent.putExtra(Intent.EXTRA_TEXT, "Made by\n https://play.google.com/store/apps/details?id=com.drasarex.cartoonphotoeditor");
						startActivity(Intent.createChooser(sendIntent, "share"));

					}
				catch( Exception e )
					{
						Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();

					}
			}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				if( resultCode == RESULT_OK && requestCode == 1 )
					{
						Uri selectedImage = data.getData();

						String[] filePathColumn = { MediaStore.Images.Media.DATA , MediaStore.Images.Media.ORIENTATION };

						Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

						if( cursor != null )
							{

								cursor.moveToFirst();

								int columnIndex = cursor.getColumnIndex(filePathColumn[ 0 ]);

								String filePath = cursor.getString(columnIndex);

								columnIndex = cursor.getColumnIndex(filePathColumn[ 1 ]);

								int orientation = cursor.getInt(columnIndex);

								cursor.close();

								Intent i = new Intent(getApplicationContext(), ImageviewActivity.class);

								i.putExtra("path", filePath);
								i.putExtra("orientation", orientation);

								startActivity(i);
							}

						else
							{
								Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
							}

					}

			}

		/**
		 * Connects a prepared video encoder to the view and screen endpoint so rendered frames
		 * reach it. On stop it detaches the encoder and stops the input; other encoder types are
		 * ignored.
		 */
		private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener()
			{
				@Override
				public void onPrepared(final MediaEncoder encoder)
					{
						if( encoder instanceof MediaVideoEncoder )
							{
								view.setVideoEncoder((MediaVideoEncoder) encoder, -1);
								screen.startRecording((MediaVideoEncoder) encoder);
							}
					}

				@Override
				public void onStopped(final MediaEncoder encoder)
					{
						if( encoder instanceof MediaVideoEncoder )
							{
								screen.stopRecording();
								input.stop();
								view.setVideoEncoder(null, null);

							}
					}
			};

		/**
		 * Rounds to the nearest multiple of 90 within 0 to 359. For example 44 gives 89/90*90 = 0,
		 * 46 gives 91/90*90 = 90, and 350 gives 395/90*90 = 360, which the modulo turns into 0.
		 */
		public static int roundOrientation(int orientation)
			{
				return ((orientation + 45) / 90 * 90) % 360;
			}

		/**
		 * Applies the application's last known orientation at startup. The compensation is the
		 * rounded angle plus the display rotation. Because mOrientationCompensation starts at 0, a
		 * compensation of 0 changes nothing.
		 */
		private void setInitialOrientation()
			{
				int orientation = ((CameraApplication) getApplication()).getLastKnownOrientation();
				if( orientation != OrientationEventListener.ORIENTATION_UNKNOWN )
					{
						mOrientation = roundOrientation(orientation);
						int orientationCompensation = mOrientation + Util.getDisplayRotation(this);
						if( mOrientationCompensation != orientationCompensation )
							{
								mOrientationCompensation = orientationCompensation;
								shareBtn.setDegreeInstant(this.mOrientationCompensation);
								playBtn.setDegreeInstant(this.mOrientationCompensation);
								recordBtn.setDegreeInstant(this.mOrientationCompensation);
								setOrientationIndicator(this.mOrientationCompensation);
							}
					}
			}

		/**
		 * Recomputes the compensation on each sensor update and touches the views only when it
		 * changes.
		 */
		private CameraApplication.OrientationChangeListener mOrientationChangeListener = new CameraApplication.OrientationChangeListener()
			{
				public void onOrientationChanged(int orientation)
					{
						if( orientation != OrientationEventListener.ORIENTATION_UNKNOWN )
							{
								mOrientation = roundOrientation(orientation);

								int orientationCompensation = mOrientation + Util.getDisplayRotation(VideoActivity.this);
								if( mOrientationCompensation != orientationCompensation )
									{
										mOrientationCompensation = orientationCompensation;
										setOrientationIndicator(mOrientationCompensation);
									}
							}
					}
			};

		/**
		 * Rotates the share and play buttons to the given degree and the record button to the
		 * stored compensation. It maps 90, 270 and 180 to EXIF constants; 270 becomes -90 for the
		 * menu icons, and every other value becomes 0.
		 */
		private void setOrientationIndicator(int degree)
			{
				shareBtn.setDegree(degree);
				playBtn.setDegree(degree);
				recordBtn.setDegreeInstant(this.mOrientationCompensation);

				if( degree == 90 )
					{
						exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;

						degree = 90;
					}
				else if( degree == 270 )
					{
						exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;

						degree = -90;
					}
				else if( degree == 180 )
					{
						exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;

						degree = 180;
					}
				else
					{
						exifOrientation = ExifInterface.ORIENTATION_NORMAL;

						degree = 0;
					}

				// Each child of effect_layout is expected to hold a RotateImageView with id
				// menuImage.
				for( int i = 0; i < effect_layout.getChildCount(); i++ )
					{
						RotateImageView imageview = (RotateImageView) effect_layout.getChildAt(i).findViewById(R.id.menuImage);

						imageview.setDegree(degree);
					}
			}

		/**
		 * Pauses rendering, unlinks the old filter and queues it for destruction, builds a fresh
		 * filter from the effect, relinks input to filter to screen, then resumes. The null branch
		 * covers input linked straight to the screen.
		 */
		@Override
		public void filterChanged(MyEffect effect)
			{
				currentEffect = effect;
				pipeline.pauseRendering();

				if( currentFilter == null )
					{
						input.removeTarget(screen);
					}
				else
					{
						input.removeTarget(currentFilter);
						currentFilter.removeTarget(screen);
						pipeline.addFilterToDestroy(currentFilter);
					}

				currentFilter = currentEffect.getNewFilter(this);
				
				filter_name = effect.getName();

				currentFilter.addTarget(screen);
				input.addTarget(currentFilter);   //the input will go directly into the filter to the screen.
				pipeline.startRendering();  //starts the rendering again as it is paused above
				view.requestRender();  //this is necessary to make sure the view will be rendered with the new filter.

			}

		/**
		 * May be reached from the media player's completion callback, so the button change is
		 * posted to the UI thread.
		 */
		public void onVideoRecorded(String filepath)
			{
				recording = false;

				runOnUiThread(new Runnable()
					{
						@Override
						public void run()
							{
								recordBtn.setImageResource(R.drawable.video);

							}
					});

			}


		/**
		 * Rebuilds the current effect's filter with the same rewiring as filterChanged;
		 * currentFilter must not be null here.
		 */
		public void onResolutionChanged()
			{
				// when resolution is changed, we need to reload the whole pipe.

				pipeline.pauseRendering();
				input.removeTarget(currentFilter);
				currentFilter.removeTarget(screen);
				pipeline.addFilterToDestroy(currentFilter);
				currentFilter = currentEffect.getNewFilter(this);

				currentFilter.addTarget(screen);
				input.addTarget(currentFilter);   //the input will go directly into the filter to the screen.
				pipeline.startRendering();  //starts the rendering again as it is paused above
				view.requestRender();  //this is necessary to make sure the view will be rendered with the new filter.

			}

		/**
		 * Sets the view size for the GL surface.
		 */
		public void setViewSize(String path)
			{

				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(path);

				// The rotation key needs API 17, and all three reads sit inside this check; on
				// older versions width and height keep their previous values.
				if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 )
					{
						String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
						String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
						String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

						Log.e("Rotation", String.valueOf(rotation));

						// For rotated video, width and height are swapped so that the displayed
						// shape is used; for example a 1920 by 1080 clip at 90 degrees becomes
						// 1080 wide and 1920 high. A video with no rotation entry is upright.
						if( "90".equals(rotation) || "270".equals(rotation) )
							{
								// A missing height or width entry makes parseInt throw
								// NumberFormatException.
								width = Integer.parseInt(h);
								height = Integer.parseInt(w);
							}
						else
							{
								height = Integer.parseInt(h);
								width = Integer.parseInt(w);
							}
					}
				// The catch is needed because release declares IOException.
				try { retriever.release(); } catch( IOException e ) { }

				WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				Point dsize = new Point();

				display.getSize(dsize);

				// The preview spans the display width and keeps the video's aspect ratio. For
				// example, a 1080-pixel-wide display with a 1920 by 1080 video gives
				// 1080*1080/1920 = 607.5, stored as 607.
				float newwidth = dsize.x;

				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

				float newheight = (int) ((newwidth * height) / width);

				layoutParams.width = (int) newwidth;
				layoutParams.height = (int) newheight;

				view.setLayoutParams(layoutParams);

			}

		/*
		Called when the input video has finished playing.
		*/
		@Override
		public void onCompletion(MediaPlayer mp)
			{
				
				// Stops the encoder and resets the button before the audio merge runs in the
				// background.
				stopRecording();
				onVideoRecorded(videoFile);
				
				SoundTask task = new SoundTask(this);
				
				task.execute();
				
				/*
				We add the sound of the original video to the output video. It is a slow process and was divided with AsyncTask
				*/
			}

			/**
			 * Shows a progress dialog while the recorded video and the source's audio are merged
			 * into a new MP4 off the UI thread. It then reports the result, and the intermediate
			 * recording is deleted whether or not the merge succeeded.
			 */
			public class SoundTask extends AsyncTask<Void, String, Boolean>
		{
			private Context context;
			ProgressDialog dialog;
			String finalFile; 
			
			public SoundTask(Context cxt)
			{
				context = cxt;
				dialog = new ProgressDialog(context);
			}
			
			@Override
			protected void onPreExecute() 
			{
			   
			  dialog.setTitle("Please wait");
			  dialog.setMessage("finalizing video");
			  
			  dialog.show();
			  
			}
			
			@Override
			protected Boolean doInBackground(Void... unused) 
			{
				try
                {
                    // Waits 1.5 seconds before parsing the recorded file; an interrupt only cuts
                    // the wait short.
                    Thread.sleep(1500);
                }
                catch( InterruptedException e1 )
                {
                    e1.printStackTrace();
                }
				
				Movie video;

				try
				{
				    // A recording that cannot be parsed ends the task with false.
				    video = new MovieCreator().build(videoFile);
				}
				catch( RuntimeException e )
				{
					e.printStackTrace();
					return false;
				}
				catch( IOException e )
				{
					e.printStackTrace();
					return false;
				}
				
				Movie original;

				try
				{
				    original = new MovieCreator().build(inputFile);
				}
				catch( IOException e )
				{
					e.printStackTrace();
					return false;
				}
				catch( NullPointerException e )
				{
					e.printStackTrace();
					return false;
				}

				List<Track> tracks = original.getTracks();

				for( Track track : tracks )
				{
				    // Only tracks whose handler type is "soun", the MP4 audio handler, are added
				    // to the recorded movie.
				    if( track.getHandler().equals("soun") )
				    {
				        video.addTrack(track);
				    }

				}
				
				Container container = new DefaultMp4Builder().build(video);

				// The merged result goes to a fresh file; videoFile is left for deletion in
				// onPostExecute.
				finalFile = FileUtils.getNextVideoFile();

				FileOutputStream fos;

				try
				{
				    fos = new FileOutputStream(finalFile);
				}
				catch( FileNotFoundException e )
				{
				    e.printStackTrace();
				    return false;
				}

				// Writes pass through a one-million-byte buffer before reaching the stream.
				BufferedWritableFileByteChannel byteBufferByteChannel = new BufferedWritableFileByteChannel(fos);
				try
				{
				    // The channel must be closed before the stream, because closing it flushes the
				    // last buffered bytes into fos.
				    container.writeContainer(byteBufferByteChannel);
				    byteBufferByteChannel.close();
				    fos.close();

				}
				catch( IOException e )
				{
				    e.printStackTrace();
				    try { fos.close(); } catch( IOException e2 ) { }
				    return false;
				}
				
				return true;
			}
			
			@Override
			protected void onPostExecute(final Boolean result) 
			{
			    dialog.dismiss();
			    
			    // The intermediate recording is removed whether or not the merge succeeded.
			    File tmp = new File(videoFile);
			    tmp.delete();
			    
			    if(result)
			    {

				    // Scanning adds the new file to the media store.
				    MediaScannerConnection.scanFile(context, new String[]
		    		    {
		    		        finalFile
		    		    }, null, null);
				    lastMedia = finalFile;
					shareBtn.setVisibility(View.VISIBLE);
					playBtn.setVisibility(View.VISIBLE);
					if( play_sound )
						{
							if( mp != null ) mp.release();
							mp = MediaPlayer.create(VideoActivity.this, R.raw.success);
							mp.start();
						}

					Toast.makeText(VideoActivity.this, "Saved video, file:" + finalFile, Toast.LENGTH_SHORT).show();
			    }
				else
				{
				    Toast.makeText(VideoActivity.this, "There was an ERROR", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void requestRender()
			{
				// Render requests are skipped while recording.
				if( !recording )
					view.requestRender();

			}

		// A WritableByteChannel implementation that buffers
		// information in the byte[] rawBuffer, wraps it as a
		// ByteBuffer for duty with writeContainer, and then writes
		// that to the outputStream.
		private static class BufferedWritableFileByteChannel implements WritableByteChannel
			{
				/**
				 * Largest single write accepted, in bytes.
				 */
				private static final int BUFFER_CAPACITY = 1000000;

				private boolean isOpen = true;
				private final OutputStream outputStream;

				//The buffer that data is written to

				private final byte[] rawBuffer = new byte[BUFFER_CAPACITY];
				private final java.nio.ByteBuffer byteBuffer;

				private BufferedWritableFileByteChannel(OutputStream outputStream)
					{
						this.outputStream = outputStream;
						byteBuffer = java.nio.ByteBuffer.wrap(rawBuffer);
					}

				/**
				 * Copies the input into the buffer and returns the number of bytes taken. If it
				 * does not fit, the buffered bytes are written out first; input larger than the
				 * whole buffer throws BufferOverflowException. For example, with 999,000 bytes
				 * held and 5,000 arriving, the 999,000 are written and the 5,000 start a fresh
				 * buffer.
				 */
				@Override
				public int write(java.nio.ByteBuffer inputBuffer) throws IOException
					{
						int inputBytes = inputBuffer.remaining();

						//If the input does not fit, flush the buffer to the file
						if( inputBytes > byteBuffer.remaining() )
							{
								dumpToFile();

								// Resets the position to 0 after the dump, since dumpToFile writes
								// rawBuffer from 0 up to the position.
								byteBuffer.clear();

								//If it is too big to fit even in the empty buffer, we failed
								if( inputBytes > byteBuffer.remaining() )
									{
										throw new BufferOverflowException();
									}
							}

						byteBuffer.put(inputBuffer);

						return inputBytes;
					}

				@Override
				public boolean isOpen()
					{
						return isOpen;
					}

				/**
				 * Flushes what is buffered but leaves the output stream open; the caller closes
				 * it.
				 */
				@Override
				public void close() throws IOException
					{
						//Flush the buffer

						dumpToFile();
						isOpen = false;
					}

				/**
				 * Any IOException is rethrown unchecked, because it is wrapped in
				 * RuntimeException.
				 */
				private void dumpToFile()
					{
						try
							{
								outputStream.write(rawBuffer, 0, byteBuffer.position());
							}
						catch( IOException e )
							{
								throw new RuntimeException(e);
							}
					}
			}



	}
