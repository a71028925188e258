// Stands in for the device's hardware video/audio encoder, which is not rebuilt here;
// MediaMuxerWrapper writes a real MP4 with mp4parser.
package com.serenegiant.encoder;

import android.opengl.EGLContext;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.util.Matrix;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Video encoder of a fixed size: each frame handed in while recording becomes one sample
 * (a small stand-in payload, the frame number) of the video track, timed by its arrival.
 */
public class MediaVideoEncoder extends MediaEncoder {

	private final int width, height;
	private int rotation;
	private final List<Long> frameTimes = new ArrayList<Long>();

	public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
		super(muxer, listener);
		this.width = width;
		this.height = height;
	}

	/** Orientation hint in degrees, stored in the track's matrix. */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/** The hardware encoder would draw the texture into its input surface in this context. */
	public void setEglContext(EGLContext context, int texture) {
	}

	/** A new frame of the texture, drawn by the given renderer, is ready. */
	public synchronized void frameAvailableSoon(int texture, Object renderer) {
		if (recording)
			frameTimes.add(System.currentTimeMillis());
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The recorded frames as an "avc1" video track, timescale in milliseconds. */
	synchronized Track track() {
		VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
		entry.setWidth(width);
		entry.setHeight(height);
		final SampleDescriptionBox stsd = new SampleDescriptionBox();
		stsd.addBox(entry);
		final TrackMetaData meta = new TrackMetaData();
		meta.setTimescale(1000);
		meta.setWidth(width);
		meta.setHeight(height);
		if (rotation == 90)
			meta.setMatrix(Matrix.ROTATE_90);
		else if (rotation == 180)
			meta.setMatrix(Matrix.ROTATE_180);
		else if (rotation == 270)
			meta.setMatrix(Matrix.ROTATE_270);
		int n = frameTimes.size();
		final List<Sample> samples = new ArrayList<Sample>();
		final long[] durations = new long[n];
		for (int i = 0; i < n; i++) {
			samples.add(new SampleImpl(ByteBuffer.allocate(4).putInt(0, i)));
			// Frames arriving at 0, 40 and 40 ms give durations 40, 1 and 50.
			durations[i] = i + 1 < n ? Math.max(1, frameTimes.get(i + 1) - frameTimes.get(i)) : 50;
		}
		return new AbstractTrack("video") {
			public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
			public long[] getSampleDurations() { return durations; }
			public TrackMetaData getTrackMetaData() { return meta; }
			public String getHandler() { return "vide"; }
			public List<Sample> getSamples() { return samples; }
			public void close() { }
		};
	}
}
