// Stands in for the device's hardware video/audio encoder, which is not rebuilt here;
// MediaMuxerWrapper writes a real MP4 with mp4parser.
package com.serenegiant.encoder;

/** One encoder feeding a MediaMuxerWrapper; registers itself with the muxer. */
public abstract class MediaEncoder {

	public interface MediaEncoderListener {
		void onPrepared(MediaEncoder encoder);
		void onStopped(MediaEncoder encoder);
	}

	final MediaEncoderListener listener;
	volatile boolean recording;

	MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
		this.listener = listener;
		muxer.addEncoder(this);
	}
}
