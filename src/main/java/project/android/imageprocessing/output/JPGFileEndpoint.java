package project.android.imageprocessing.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last frame it received and writes it as a JPEG on request.
 */
public class JPGFileEndpoint extends BitmapOutput {
	private final Context context;
	private final boolean storeToMedia;
	private final String filePath;
	private final boolean increment;
	private int count;
	/**
	 * Volatile: set on the GL thread, read by whichever thread saves.
	 */
	private volatile Bitmap lastFrame;

	/**
	 * saveTmp writes to filePath, numbered when increment is set, and adds the file to the media
	 * store when storeToMedia is set.
	 */
	public JPGFileEndpoint(Context context, boolean storeToMedia, String filePath, boolean increment) {
		// No callback is used; frameRead is overridden.
		super(null);
		this.context = context;
		this.storeToMedia = storeToMedia;
		this.filePath = filePath;
		this.increment = increment;
	}

	@Override
	protected void frameRead(Bitmap bitmap) {
		lastFrame = bitmap;
	}

	/** Writes the last frame to file now and adds it to the media store. */
	public void save2media(String file) {
		// Adds to the media store whatever storeToMedia says; nothing is written until a frame has
		// arrived.
		if (write(lastFrame, file)) {
			addToMedia(file);
		}
	}

	public void saveTmp() {
		// Example: "out.jpg" becomes "out_0.jpg", then "out_1.jpg"; every ".jpg" in the path is
		// replaced.
		String file = increment ? filePath.replace(".jpg", "_" + (count++) + ".jpg") : filePath;
		if (write(lastFrame, file) && storeToMedia) {
			addToMedia(file);
		}
	}

	protected boolean write(Bitmap bitmap, String file) {
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality 95 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void addToMedia(String file) {
		MediaScannerConnection.scanFile(context, new String[] {file}, new String[] {"image/jpeg"}, null);
	}
}
