/*
 * Lets a player obtain audio buffers: configure the block size and frame size, then dequeue, queue
 * and release blocks.
 */
package app.audio.observer;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface AudioBlockSource {
    void setBlockConfig(int blockSize, int bytesPerFrame);
    ByteBuffer dequeueBlock(int blockSize, MediaFormat mediaFormat);
    void queueBlock(int blockSize, MediaFormat mediaFormat);
    void releaseBlock(ByteBuffer block);
}
