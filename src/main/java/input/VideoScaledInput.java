package input;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.io.IOException;

import project.android.imageprocessing.input.SurfaceTextureInput;

/**
 * A video as the pipeline's input: a MediaPlayer decodes it into the external texture, drawn at
 * the video's displayed size.
 */
public class VideoScaledInput extends SurfaceTextureInput {
	private final MediaPlayer player = new MediaPlayer();
	private boolean surfaceReady, startWhenReady, stopped;

	public VideoScaledInput(GLSurfaceView view, Context ctx, Uri uri) {
		super(view);
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(ctx, uri);
			int w = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int h = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			// The decoder's frames come turned upright, so a quarter-turned video swaps sides.
			if ("90".equals(rotation) || "270".equals(rotation))
				setRenderSize(h, w);
			else
				setRenderSize(w, h);
			// The player opens the Uri on its own, so the retriever is freed once the sizes are
			// read.
			mmr.release();
			player.setDataSource(ctx, uri);
			// prepare() blocks, so the constructor returns only with a prepared player; an
			// IOException becomes unchecked.
			player.prepare();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Plays from the start (or on) once the texture exists; asks for the frame that makes it. */
	public synchronized void startWhenReady() {
		startWhenReady = true;
		if (surfaceReady)
			play();
		else
			view.requestRender();
	}

	@Override
	protected synchronized void onSurfaceTextureCreated() {
		Surface surface = new Surface(surfaceTexture);
		player.setSurface(surface);
		surface.release();
		// The flag and the startWhenReady check share the object's lock, so a start from another
		// thread cannot slip in between them.
		surfaceReady = true;
		if (startWhenReady)
			play();
	}

	private void play() {
		// A stopped MediaPlayer must be prepared again before start.
		if (stopped) {
			try {
				player.prepare();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			stopped = false;
		}
		player.start();
	}

	public void addCompletionListener(MediaPlayer.OnCompletionListener listener) {
		// The player keeps one completion listener; a later call replaces the earlier one.
		player.setOnCompletionListener(listener);
	}

	public synchronized void stop() {
		player.stop();
		// The next play() re-prepares the player before starting.
		stopped = true;
	}

	public void releasePlayer() {
		player.release();
	}
}
