/*
 * Repackages a stream of audio bytes into direct blocks of blockSize * frameSize bytes each. write
 * copies input into the head of fillingBuffers, allocating a block when none is queued, and moves
 * each block to fullBuffers, flipped for reading, once it is full; readers give blocks back
 * through addBuffer for reuse.
 */
package app.audio.observer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.Queue;

public final class AudioBlockBuffer {
	public final int blockSize;
	public final int frameSize;
	public final Queue<ByteBuffer> fullBuffers = new LinkedList<ByteBuffer>();
	public final Queue<ByteBuffer> fillingBuffers = new LinkedList<ByteBuffer>();

	public static final class BlockSizes {
		public static boolean isPowerOfTwo(int x) {
			// Clearing the lowest set bit leaves zero only for a single set bit: 255 & 256 == 0,
			// but 383 & 384 == 256.
			return x > 0 && (((x - 1) & x) == 0);
		}
	}

	public AudioBlockBuffer(int blockSize, int frameSize) {
		if (!BlockSizes.isPowerOfTwo(blockSize)) {
			throw new IllegalArgumentException("blockSize must be power of 2");
		}
		if (frameSize != 8 && frameSize != 4) {
			throw new IllegalArgumentException("frameSize must be 8 or 4");
		}
		this.blockSize = blockSize;
		this.frameSize = frameSize;
	}

	public void addBuffer(ByteBuffer buffer) {
		fillingBuffers.add(buffer);
	}

	public void write(ByteBuffer audioData) {
		while (audioData.position() < audioData.limit()) {
			int samplesPerFrame = frameSize;
			ByteOrder audioByteOrder = audioData.order();
			if (fillingBuffers.isEmpty()) {
				int bufferSamples = blockSize * samplesPerFrame;
				ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSamples);
				if (!audioByteOrder.equals(ByteOrder.nativeOrder())) {
					throw new IllegalArgumentException(
							"Only native ByteBuffer byte order is supported");
				}
				buffer.order(audioByteOrder);
				fillingBuffers.add(buffer);
			}
			ByteBuffer buffer = fillingBuffers.element();
			// A buffer handed back fully consumed is rewound before it is filled again
			if (buffer.position() >= buffer.limit()) {
				((Buffer) buffer).flip();
			}
			int audioLimit = audioData.limit();
			int inputRemaining = audioLimit - audioData.position();
			int spaceRemaining = buffer.limit() - buffer.position();
			int toMove = Math.min(spaceRemaining, inputRemaining);
			((Buffer) audioData).limit(audioData.position() + toMove);
			buffer.put(audioData);
			((Buffer) audioData).limit(audioLimit);
			if (buffer.position() >= buffer.limit()) {
				((Buffer) buffer).flip();
				fullBuffers.add(fillingBuffers.remove());
			}
		}
	}
}
