package project.android.imageprocessing.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Saves the next frame it receives as a JPEG with a given EXIF orientation; other frames are not
 * read back.
 */
public class OnDemandJPGFileEndpoint extends JPGFileEndpoint {
	private String pendingFile;
	private int pendingOrientation;
	private boolean pendingToMedia;

	public OnDemandJPGFileEndpoint(Context context) {
		super(context, true, null, false);
	}

	/**
	 * Replaces any request not yet served; the next frame read serves only the latest.
	 */
	public synchronized void save2media(String file, int exifOrientation, boolean toMedia) {
		pendingFile = file;
		pendingOrientation = exifOrientation;
		pendingToMedia = toMedia;
	}

	@Override
	protected synchronized boolean wantsFrame() {
		return pendingFile != null;
	}

	@Override
	protected synchronized void frameRead(Bitmap bitmap) {
		String file = pendingFile;
		// Cleared first, so each request saves at most one frame, even when writing fails.
		pendingFile = null;
		try {
			// The orientation is written before the media store reads the file.
			if (write(bitmap, file)) {
				ExifInterface exif = new ExifInterface(file);
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(pendingOrientation));
				exif.saveAttributes();
				if (pendingToMedia) {
					addToMedia(file);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
