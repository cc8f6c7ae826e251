/*
 * Decodes the first audio track of a MediaExtractor with a MediaCodec and hands the PCM out as
 * fixed-size blocks through the AudioBlockSource calls. setBlockConfig must run before
 * dequeueBlock or releaseBlock, which otherwise throw. dequeueBlock copies decoded output into the
 * AudioBlockBuffer until a full block exists, calling drainOutput whenever the current output
 * buffer is used up. drainOutput in turn feeds compressed samples through fillInputBuffers until
 * the codec yields output. With loop set, end of stream rewinds the extractor and flushes the
 * codec instead of shutting it down.
 */
package app.audio.observer;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class MediaAudioDecoder implements AudioBlockSource {
	public final MediaExtractor extractor;
	public final boolean loop;
	public final MediaCodec.BufferInfo bufferInfo;
	/**
	 * Index of the output buffer currently held from the codec; a negative value means none is
	 * held, so drainOutput has nothing to release.
	 */
	public int outputIndex;
	public MediaFormat outputFormat;
	public ByteBuffer outputBuffer;
	public boolean inputEnded;
	public final MediaCodec codec;
	/**
	 * A block returned before it was read to its end; the next dequeueBlock hands it out again
	 * ahead of any full block.
	 */
	public ByteBuffer pendingInput;
	public AudioBlockBuffer blockBuffer;
	public final long timeoutUs;
	private boolean outputEnded;

	public static final class TrackSelector {
		public static MediaFormat selectAudioTrack(MediaExtractor extractor) {
			return trackSelector.findAudioTrack(extractor);
		}

		/**
		 * Scans tracks in index order and selects the first whose MIME starts with "audio/"
		 * (case-sensitive); a missing MIME counts as empty and is skipped, and no match throws
		 * IllegalArgumentException.
		 */
		public MediaFormat findAudioTrack(MediaExtractor extractor) {
			int numTracks = extractor.getTrackCount();
			int trackIndex = 0;

			while (trackIndex < numTracks) {
				MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
				Intrinsics.checkNotNullExpressionValue(
						mediaFormat,
						"extractor.getTrackFormat(i)");
				String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
				if (mime == null) {
					mime = "";
				}
				Intrinsics.checkNotNullExpressionValue(
						mime,
						"format.getString(MediaFormat.KEY_MIME) ?: \"\"");
				if (StringsKt.startsWith(mime, "audio/", false)) {
					extractor.selectTrack(trackIndex);
					return mediaFormat;
				}
				++trackIndex;
			}

			throw new IllegalArgumentException("No valid media track found");
		}

		public TrackSelector() {
		}
	}

	@Override
	public ByteBuffer dequeueBlock(int bufferSize, MediaFormat mediaFormat) {
		AudioBlockBuffer blocks = this.blockBuffer;
		if (blocks == null) {
			Intrinsics.throwUninitializedPropertyAccessException("blockBuffer");
		}

		synchronized(blocks) {
			ByteBuffer returnBuffer;
			if (pendingInput == null) {
				// Copies decoded bytes into blocks until one is full; a null outputBuffer means
				// drainOutput shut the codec down without looping, so the track is over.
				while (this.blockBuffer.fullBuffers.isEmpty()) {
					if (outputBuffer == null) {
						throw new IllegalStateException("end of track");
					}

					if (outputBuffer.position() >= outputBuffer.limit()) {
						drainOutput(timeoutUs);
					}
					if (outputBuffer == null) {
						throw new IllegalStateException("end of track");
					}
					this.blockBuffer.write(outputBuffer);
				}

				AudioBlockBuffer currentBlocks = this.blockBuffer;
				if (currentBlocks == null) {
					Intrinsics.throwUninitializedPropertyAccessException("blockBuffer");
				}

				Object removed = currentBlocks.fullBuffers.remove();
				Intrinsics.checkNotNullExpressionValue(
						removed,
						"fullBuffers.remove()");
				returnBuffer = (ByteBuffer) removed;
			} else {
				returnBuffer = pendingInput;
				pendingInput = null;
			}

			return returnBuffer;
		}
	}

	@Override
	public void releaseBlock(ByteBuffer buffer) {
		AudioBlockBuffer blocks = this.blockBuffer;
		if (blocks == null) {
			Intrinsics.throwUninitializedPropertyAccessException("blockBuffer");
		}
		synchronized(blocks) {
			// Any earlier partial block goes back to the pool first, so at most one partial block
			// is kept.
			if (pendingInput != null) {
				AudioBlockBuffer currentBlocks = this.blockBuffer;
				if (currentBlocks == null) {
					Intrinsics.throwUninitializedPropertyAccessException("blockBuffer");
				}

				ByteBuffer pending = pendingInput;
				if (pending == null) {
					Intrinsics.throwNpe();
				}

				currentBlocks.addBuffer(pending);
				pendingInput = null;
			}
			// A block that was not read to its end is handed out again by the next dequeueBlock
			boolean isReleased = buffer.position() == buffer.capacity();
			// A fully read block has position == limit == capacity, which AudioBlockBuffer.write
			// detects and flips back to empty before refilling it.
			if (isReleased) {
				AudioBlockBuffer currentBlocks = this.blockBuffer;
				if (currentBlocks == null) {
					Intrinsics.throwUninitializedPropertyAccessException("blockBuffer");
				}
				currentBlocks.addBuffer(buffer);
			} else {
				pendingInput = buffer;
			}
		}
	}

	@Override
	public void queueBlock(int bufferSize, MediaFormat mediaFormat) {
		// Feeds input with a zero timeout, so it returns at once when the codec has no free input
		// buffer.
		fillInputBuffers(0L);
	}

	@Override
	public void setBlockConfig(int blockSize, int frameSize) {
		this.blockBuffer = new AudioBlockBuffer(blockSize, frameSize);
	}

	public MediaAudioDecoder(MediaExtractor extractor, boolean loop) throws IOException {
		super();
		this.extractor = extractor;
		this.loop = loop;
		this.bufferInfo = new MediaCodec.BufferInfo();
		this.outputIndex = -1;
		this.timeoutUs = 10000L;


		// Select track
		MediaFormat mediaFormat = TrackSelector.selectAudioTrack(extractor);
		String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
		if (mime == null) {
			Intrinsics.throwNpe();
		}
		Intrinsics.checkNotNullExpressionValue(
				mime,
				"mediaFormat.getString(MediaFormat.KEY_MIME)!!");

		// Setup MediaCodec
		MediaCodec decoder = MediaCodec.createDecoderByType(mime);
		Intrinsics.checkNotNullExpressionValue(
				decoder,
				"MediaCodec.createDecoderByType(mime)");
		this.codec = decoder;
		this.codec.configure(mediaFormat, null, null, 0);
		this.codec.start();
		MediaFormat decoderFormat = this.codec.getOutputFormat();
		Intrinsics.checkNotNullExpressionValue(
				decoderFormat,
				"decoder.outputFormat");
		this.outputFormat = decoderFormat;
		// When the decoder reports no PCM encoding, a default is written into outputFormat, as the
		// format-change branch of drainOutput also does.
		if (!this.outputFormat.containsKey("pcm-encoding")) {
			this.outputFormat.setInteger("pcm-encoding", 2);
		}

		// Initialize
		if (this.outputBuffer == null) {
			// Pulls the first decoded buffer up front, so a track that ends without producing any
			// data fails construction with IllegalArgumentException.
			this.drainOutput(10000L);
		}
		if (this.outputBuffer == null) {
			String message = String.format("Failed to init outputBuffer", Arrays.copyOf(new Object[0], 0));
			Intrinsics.checkNotNullExpressionValue(
					message,
					"java.lang.String.format(format, *args)");
			throw new IllegalArgumentException(message.toString());
		}
	}

	public void drainOutput(long timeoutUs) {
		// The held buffer lives in codec memory that is invalid once released, so the reference is
		// cleared along with the index.
		if (outputIndex >= 0) {
			codec.releaseOutputBuffer(outputIndex, false);
			outputBuffer = null;
			outputIndex = -1;
		}
		while (true) {
			// An end flag that came with the last data buffer is handled once that data is used.
			if (outputEnded) {
				outputEnded = false;
				if (!loop) {
					codec.stop();
					codec.release();
					break;
				}
				inputEnded = false;
				codec.flush();
			}
			// The local shadows the field but both are set; a negative code such as
			// try-again-later leaves the field negative, so the next call releases nothing.
			int outputIndex = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
			this.outputIndex = outputIndex;
			if (outputIndex >= 0) {
				// Buffers that carry data or lack the end flag are used as data; an empty
				// end-of-stream buffer is released unread.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 || bufferInfo.size > 0) {
					outputBuffer = this.codec.getOutputBuffer(outputIndex);
					outputEnded = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
					break;
				} else {
					String message = "outputBufferInfo.size = " + bufferInfo.size + ", outputBufferInfo.flags == " + bufferInfo.flags;
					Log.d("MediaDecoder", message);
					codec.releaseOutputBuffer(this.outputIndex, false);
					this.outputIndex = -1;
					// Without loop the codec is shut down and outputBuffer stays null, which
					// dequeueBlock reports as the end; with loop,
					// flush and the cleared inputEnded restart decoding from the rewound
					// extractor.
					if (!loop) {
						codec.stop();
						codec.release();
						break;
					} else {
						inputEnded = false;
						codec.flush();
					}
				}
			} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				// A format change carries no data, so the loop asks again without feeding input.
				Log.d("MediaDecoder", "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
				outputFormat = codec.getOutputFormat();
				Intrinsics.checkNotNullExpressionValue(
						outputFormat,
						"decoder.outputFormat");
				if (!outputFormat.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
					outputFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
				}
				continue;
			}
			// Reached when no buffer was ready or after a looped restart: queue more compressed
			// input, then try again.
			fillInputBuffers(timeoutUs);
		}
	}

	public void fillInputBuffers(long timeoutUs) {
		while (!inputEnded) {
			int inputIndex = codec.dequeueInputBuffer(timeoutUs);
			// A negative index means no input buffer became free within timeoutUs; the rest is
			// left for a later call.
			if (inputIndex < 0) {
				break;
			}

			ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
			if (inputBuffer == null) {
				Intrinsics.throwNpe();
			}

			int size = extractor.readSampleData(inputBuffer, 0);
			if (size < 0) {
				Log.d("MediaDecoder", "fillInputBuffers size < 0, loop = " + loop);
				if (loop) {
					// The extractor is rewound now, but end of stream is still queued; drainOutput
					// flushes the codec when the end comes out, and clearing inputEnded lets
					// reading resume from the start.
					extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				}
				codec.queueInputBuffer(
						inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				// Blocks further input until drainOutput clears it after a flush; without loop it
				// stays set.
				inputEnded = true;
			} else {
				codec.queueInputBuffer(
						inputIndex, 0, size, extractor.getSampleTime(), 0);
				extractor.advance();
			}
		}
	}

	public static final TrackSelector trackSelector = new TrackSelector();
}
