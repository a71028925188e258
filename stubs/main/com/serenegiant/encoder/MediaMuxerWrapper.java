// Stands in for the device's hardware video/audio encoder, which is not rebuilt here;
// this muxer writes a real MP4 with mp4parser.
package com.serenegiant.encoder;

import android.util.Log;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Collects its encoders' output and writes it as an MP4 file at the given path when stopped. */
public class MediaMuxerWrapper {

	private final FileOutputStream out;
	private final List<MediaEncoder> encoders = new ArrayList<MediaEncoder>();

	public MediaMuxerWrapper(String path) throws IOException {
		out = new FileOutputStream(path);
	}

	void addEncoder(MediaEncoder encoder) {
		encoders.add(encoder);
	}

	public void prepare() {
		for (MediaEncoder e : encoders)
			e.listener.onPrepared(e);
	}

	public void startRecording() {
		for (MediaEncoder e : encoders)
			e.recording = true;
	}

	/** Writes the file, then reports each encoder stopped. */
	public void stopRecording() {
		Movie movie = new Movie();
		for (MediaEncoder e : encoders) {
			e.recording = false;
			if (e instanceof MediaVideoEncoder)
				movie.addTrack(((MediaVideoEncoder) e).track());
		}
		try {
			new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
			out.close();
		} catch (IOException e) {
			Log.e("MediaMuxerWrapper", "writing failed", e);
		}
		for (MediaEncoder e : encoders)
			e.listener.onStopped(e);
	}
}
