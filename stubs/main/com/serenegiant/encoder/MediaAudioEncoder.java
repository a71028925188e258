// Stands in for the device's hardware video/audio encoder, which is not rebuilt here;
// MediaMuxerWrapper writes a real MP4 with mp4parser.
package com.serenegiant.encoder;

/** Audio encoder; the microphone is not recorded, so it adds no track. */
public class MediaAudioEncoder extends MediaEncoder {

	public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
		super(muxer, listener);
	}
}
