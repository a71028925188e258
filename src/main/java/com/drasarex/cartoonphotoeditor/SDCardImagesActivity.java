/*
 * Shows the device's external-storage images in a grid, newest first, and opens ImageviewActivity
 * with the path and orientation of a tapped image. One MediaStore cursor is opened in onCreate and
 * shared by the click listener, the adapter's getView and onDestroy, which closes it. Each cell
 * looks its image up again by path to fetch a micro thumbnail. The thumbnail is rotated by the
 * stored orientation before it is shown.
 */
package com.drasarex.cartoonphotoeditor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class SDCardImagesActivity extends Activity
	{

		/**
		 * Row count captured once in onCreate and reported by the adapter, so images added while
		 * the grid is open do not appear.
		 */
		int count;
		Cursor cursor;
		int columnIndex;

		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_sdcard);

				GridView gv = (GridView) findViewById(R.id.gridView1);

				String[] cols = { MediaStore.Images.Media.DATA , MediaStore.Images.Media.ORIENTATION };

				// The cursor stays open for the life of the grid, because getView reads paths and
				// orientations from it by position; onDestroy closes it.
				cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, "date_added DESC ");

				count = cursor.getCount();

				gv.setAdapter(new ImageAdapter(getApplicationContext()));

				gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{

								// Grid positions map one-to-one onto cursor rows, because the
								// adapter uses the position itself as item and id.
								cursor.moveToPosition(position);
								int columnIndex = cursor.getColumnIndex(cols[ 0 ]);
								String filePath = cursor.getString(columnIndex);
								columnIndex = cursor.getColumnIndex(cols[ 1 ]);
								int orientation = cursor.getInt(columnIndex);
								Intent i = new Intent(getApplicationContext(), ImageviewActivity.class);
								// If an ImageviewActivity is already in the task, the activities
								// above it are cleared and it receives this intent.
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("path", filePath);
								i.putExtra("orientation", orientation);
								startActivity(i);

							}
					});

			}

		@Override
		protected void onDestroy()
			{
				cursor.close();
				super.onDestroy();
			}

		/**
		 * Finds the MediaStore _ID of the row whose DATA equals the path, then asks for its
		 * MICRO_KIND thumbnail. Returns null when the query yields no cursor or no matching row.
		 */
		public Bitmap getThumbnail(String path) throws Exception
			{
				Bitmap bitmap = null;

				ContentResolver cr = getContentResolver();

				Cursor idCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{ path }, null);

				if( idCursor != null && idCursor.moveToFirst() )
					{
						int id = idCursor.getInt(idCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));

						// Only the id is needed, so the lookup cursor is closed before the
						// thumbnail request.
						idCursor.close();

						bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);

					}
				else if( idCursor != null )
					{
						idCursor.close();
					}

				return bitmap;

			}

		private class ImageAdapter extends BaseAdapter
			{
				Context image_context;

				private ImageAdapter(Context context)
					{
						image_context = context;
					}

				public int getCount()
					{
						return count;
					}

				public Object getItem(int position)
					{
						return position;
					}

				public long getItemId(int position)
					{
						return position;
					}

				public View getView(int position, View convertView, ViewGroup parent)
					{
						ImageView iv = new ImageView(image_context.getApplicationContext());
						cursor.moveToPosition(position);

						// Column 0 is DATA, since onCreate put it first in the projection.
						String path = cursor.getString(0);

						Bitmap bitmap = null;
						// A failing lookup leaves bitmap null, and the cell is still built with no
						// image.
						try
							{
								bitmap = getThumbnail(path);
							}
						catch( Exception e )
							{
								e.printStackTrace();
							}

						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

						int orientation = cursor.getInt(columnIndex);

						// A stored orientation of 90 rotates the thumbnail 90 degrees through a
						// matrix copy with filtering. A value of 0, or a missing thumbnail, uses
						// the bitmap unchanged.
						if( orientation > 0 && bitmap != null )
							{
								Matrix matrix = new Matrix();

								matrix.postRotate(orientation);

								Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

								iv.setImageBitmap(rotated);
							}
						else
							{
								iv.setImageBitmap(bitmap);
							}

						iv.setPadding(2, 2, 2, 2);
						iv.setAdjustViewBounds(true);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The cell size comes from the width and height dimension resources,
						// converted to whole pixels.
						iv.setLayoutParams(new AbsListView.LayoutParams((int) image_context.getResources().getDimension(R.dimen.width), (int) image_context.getResources().getDimension(R.dimen.height)));
						return iv;
					}

			}



	}
