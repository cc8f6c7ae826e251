/*
 * Plays processed PCM audio through a streaming AudioTrack fed from a dedicated thread. The
 * constructor reads the encoding, channel count and sample rate from the output format and picks a
 * block size in frames. It sizes the track to a whole number of blocks, then passes the block
 * config to the source and builds the Processor. start() launches the audio thread, which fills
 * the track with non-blocking writes, waits for play(), then loops on blocking writes. Each
 * writeBlock call dequeues a block, processes it, writes it and releases it, and calls queueBlock
 * only once the whole block has been written. Setting the volatile stopped flag makes writeBlock
 * return -1, which ends the loop and fires stoppedCallback.
 */
package app.audio.observer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Process;
import android.util.Log;

import com.zalnoria.soundid.sdk.audio.Processor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class AudioPlayer {
   public final MediaFormat outputFormat;
   public final AudioBlockSource audioBlockSource;
   public final Function0<Unit> stoppedCallback;
   public final Processor processor;
   public Thread audioThread;
   /**
    * Last block passed to the processor; each dequeued block is compared with it so a buffer seen
    * again is not processed a second time.
    */
   public ByteBuffer currentBlock;
   /**
    * Block length in frames, not bytes; fixed in the constructor and passed to every dequeueBlock
    * and queueBlock call.
    */
   public final int blockSize;
   public final AudioTrack audioTrack;
   /**
    * Read by the audio thread on every writeBlock; volatile so a change made on another thread is
    * seen there. Once it is true, start throws and writeBlock returns -1.
    */
   public volatile boolean stopped;
   public static final AudioPlayer.AudioTrackFactory FACTORY = new AudioPlayer.AudioTrackFactory();

  public final void start() {
      if (this.stopped) {
         throw new IllegalStateException("AudioPlayer is stopped");
      } else {
         // threadReady is opened by the audio thread once the track is filled; startSignal holds
         // that thread back until play() has been called.
         final ConditionVariable threadReady = new ConditionVariable(false);
         final ConditionVariable startSignal = new ConditionVariable(false);
         Thread audioThread = new Thread(new Runnable() {
            @Override
            public final void run() {
               String format = String.format("audioThread start", Arrays.copyOf(new Object[0], 0));
               Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
               Log.d("AudioPlayer", format);
               // -16 is the value of Process.THREAD_PRIORITY_AUDIO.
               Process.setThreadPriority(-16);
               AudioTrack audioTrack = AudioPlayer.this.audioTrack;

               // Prefills the track without blocking before playback starts
               do {
               } while (AudioPlayer.writeBlock(AudioPlayer.this, audioTrack, false) > 0);

               // The fill stops when a non-blocking write accepts nothing (the track buffer is
               // full) or writeBlock returns -1.
               threadReady.open();
               startSignal.block();
               // Underrun count from the last poll; a log line is written only when the track
               // reports a different value.
               int lastUnderrunCount = 0;
               int written;

               // Blocking writes pace this loop to playback. The loop ends when writeBlock returns
               // zero or less, which includes the -1 returned once stopped is set.
               do {
                  written = AudioPlayer.writeBlock(AudioPlayer.this, audioTrack, true);
                  if (Build.VERSION.SDK_INT >= 24) {
                     try {
                        // getUnderrunCount exists only from API 24; an IllegalStateException from
                        // the track is ignored and the loop keeps writing.
                        int underrunCount = audioTrack.getUnderrunCount();
                        if (lastUnderrunCount != underrunCount) {
                           String underrunFormat = String.format("underrunCount - %d", Arrays.copyOf(new Object[]{underrunCount}, 1));
                           Intrinsics.checkExpressionValueIsNotNull(underrunFormat, "java.lang.String.format(format, *args)");
                           Log.d("AudioPlayer", underrunFormat);
                           lastUnderrunCount = underrunCount;
                        }
                     } catch (IllegalStateException e) {
                     }
                  }
               } while (written > 0);

               String exitFormat = String.format("audioThread exit", Arrays.copyOf(new Object[0], 0));
               Intrinsics.checkExpressionValueIsNotNull(exitFormat, "java.lang.String.format(format, *args)");
               Log.d("AudioPlayer", exitFormat);
               // Runs on the audio thread, after the last write.
               stoppedCallback.invoke();
            }
         }, "AudioThread");
         audioThread.start();
         this.audioThread = audioThread;
         // Waits at most 5000 ms for the fill; if it takes longer, play() proceeds on a partly
         // filled track.
         threadReady.block(5000L);
         // play() comes after the fill so the track starts with queued data, and before
         // startSignal so blocking writes begin only once playback is running.
         this.audioTrack.play();
         startSignal.open();
      }
   }

   /**
    * Moves one block from the source into the track. Returns the byte count from AudioTrack.write:
    * zero when a non-blocking write finds no room, negative on a track error. Returns -1 when
    * stopped is set or when an UninitializedPropertyAccessException or IllegalStateException is
    * thrown.
    */
   public static final int writeBlock(AudioPlayer player, AudioTrack audioTrack, boolean blocking) {
      int result = -1;

      try {
         if (player.stopped) {
            throw new IllegalStateException();
         }

         ByteBuffer block = player.audioBlockSource.dequeueBlock(player.blockSize, player.outputFormat);
         // areEqual uses ByteBuffer.equals, which compares the remaining bytes, so only a block
         // that differs from currentBlock goes through the processor.
         if (!Intrinsics.areEqual(block, player.currentBlock)) {
            Processor processor = player.processor;
            processor.process(block);
            player.currentBlock = block;
         }

         // Checked again after processing, which can take time; the block is released before
         // bailing out.
         if (player.stopped) {
            player.audioBlockSource.releaseBlock(block);
            throw new IllegalStateException();
         }

         Ref.IntRef written = new Ref.IntRef();

         synchronized (audioTrack) {
            // Writes the bytes from position to capacity, and the track advances the buffer
            // position by the bytes it accepts. blocking false selects WRITE_NON_BLOCKING.
            written.element = audioTrack.write(block, block.capacity() - block.position(), blocking ^ true ? AudioTrack.WRITE_NON_BLOCKING : AudioTrack.WRITE_BLOCKING);
         }

         // Complete only when every byte was written. For example, with capacity 4096 and position
         // 1024 after the write, the block is not complete and queueBlock is skipped.
         boolean isComplete = block.position() == block.capacity();
         player.audioBlockSource.releaseBlock(block);
         if (player.stopped) {
            throw new IllegalStateException();
         }

         if (isComplete) {
            player.audioBlockSource.queueBlock(player.blockSize, player.outputFormat);
         }

         result = written.element;
      } catch (kotlin.UninitializedPropertyAccessException | IllegalStateException e) {
      }

      return result;
   }

  public static final class AudioTrackFactory {
      /**
       * Bytes per stereo frame: 2 channels × 2 bytes = 4 for 16-bit PCM, and 2 × 4 = 8 for float
       * PCM. Any other channel count or encoding throws IllegalArgumentException.
       */
      public final int bytesPerFrame(int pcmEncoding, int channelCount) {
         if (!(channelCount == 2)) {
            throw new IllegalArgumentException("Unsupported channel count");
         }
         if (!(pcmEncoding == AudioFormat.ENCODING_PCM_FLOAT || pcmEncoding == AudioFormat.ENCODING_PCM_16BIT)) {
            throw new IllegalArgumentException("Unsupported pcm encoding");
         }
         int bytes;
         if (pcmEncoding != AudioFormat.ENCODING_PCM_16BIT) {
            if (pcmEncoding != AudioFormat.ENCODING_PCM_FLOAT) {
               throw new IllegalArgumentException("Unsupported pcm encoding");
            }
            bytes = channelCount * 4;
         } else {
            bytes = channelCount * 2;
         }
         return bytes;
      }

      public static final int bytesPerFrame(AudioPlayer.AudioTrackFactory factory, int pcmEncoding, int channelCount) {
         return factory.bytesPerFrame(pcmEncoding, channelCount);
      }

      /**
       * Builds a streaming stereo media track whose buffer holds a whole number of blocks;
       * bytesPerSample here actually holds bytes per frame.
       */
      public static final AudioTrack createAudioTrack(AudioPlayer.AudioTrackFactory factory, int desiredBlockCount, int blockSize, int pcmEncoding, int sampleRate, int channelCount) {
         if (!(channelCount == 2)) {
            throw new IllegalArgumentException("Unsupported channel count");
         }
         if (!(pcmEncoding == AudioFormat.ENCODING_PCM_FLOAT || pcmEncoding == AudioFormat.ENCODING_PCM_16BIT)) {
            throw new IllegalArgumentException("Unsupported pcm encoding");
         }
         int bytesPerSample;
         if (pcmEncoding != AudioFormat.ENCODING_PCM_16BIT) {
            if (pcmEncoding != AudioFormat.ENCODING_PCM_FLOAT) {
               throw new IllegalArgumentException("Unsupported pcm encoding");
            }
            bytesPerSample = channelCount * 4;
         } else {
            bytesPerSample = channelCount * 2;
         }
         if (!(channelCount == 2)) {
            throw new IllegalArgumentException("Unsupported channel count");
         }
         int minBufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, pcmEncoding);
         int minBufferSizeInFrames = minBufferSizeInBytes / bytesPerSample;
         // Takes at least desiredBlockCount blocks, and enough whole blocks to cover the platform
         // minimum, rounded up. For example, 1922 minimum frames with blockSize 512 gives (1922 +
         // 511) / 512 = 4.
         int blockCount = Math.max(desiredBlockCount, (minBufferSizeInFrames + blockSize - 1) / blockSize);
         String format = String.format("createAudioTrack minBufferSizeInFrames - %d, blockCount - %d, desiredBlockCount - %d, blockSize - %d",
                 Arrays.copyOf(new Object[]{minBufferSizeInFrames, blockCount, desiredBlockCount, blockSize}, 4));
         Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
         Log.d("AudioPlayer", format);
         // Requests blockCount × blockSize × bytes per frame, e.g. 4 × 512 × 8 = 16384 bytes for
         // float stereo. The platform may grant a different size, which the constructor checks.
         AudioTrack audioTrack = (new AudioTrack.Builder()).setAudioAttributes((new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                 .build()).setAudioFormat((new AudioFormat.Builder()).setEncoding(pcmEncoding).setSampleRate(sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                 .build()).setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(blockCount * blockSize * bytesPerSample).build();
         Intrinsics.checkExpressionValueIsNotNull(audioTrack, "AudioTrack.Builder()\n   \u2026                 .build()");
         return audioTrack;
      }

      /**
       * Maps the encoding to a label for log output; unsupported encodings throw as in the other
       * helpers.
       */
      public static final String encodingName(AudioPlayer.AudioTrackFactory factory, int pcmEncoding) {
         String name;
         if (pcmEncoding != AudioFormat.ENCODING_PCM_16BIT) {
            if (pcmEncoding != AudioFormat.ENCODING_PCM_FLOAT) {
               throw new IllegalArgumentException("Unsupported pcm encoding");
            }
            name = "ENCODING_PCM_FLOAT";
         } else {
            name = "ENCODING_PCM_16BIT";
         }
         return name;
      }
   }

  public AudioPlayer(@NotNull MediaFormat outputFormat, @NotNull AudioBlockSource audioBlockSource, @NotNull Function0<Unit> stoppedCallback) {
    Intrinsics.checkParameterIsNotNull(outputFormat, "outputFormat");
    Intrinsics.checkParameterIsNotNull(audioBlockSource, "audioBlockSource");
    Intrinsics.checkParameterIsNotNull(stoppedCallback, "stoppedCallback");
    this.outputFormat = outputFormat;
    this.audioBlockSource = audioBlockSource;
    this.stoppedCallback = stoppedCallback;
    int pcmEncoding = outputFormat.getInteger("pcm-encoding");
    int channelCount = outputFormat.getInteger("channel-count");
    int sampleRate = outputFormat.getInteger("sample-rate");
    // Validates the channel count and encoding before anything else is built.
    int bytesPerFrame = AudioTrackFactory.bytesPerFrame(FACTORY, pcmEncoding, channelCount);
    if (!(sampleRate > 0)) {
      throw new IllegalArgumentException("Unsupported sample rate");
    } else {
      int blockSize = Processor.getPreferredBlockSize(sampleRate);

      int diminishedBlockSize;
      // Halves the preferred size until a block spans at most 20 ms. At 48000 Hz the cap is 960
      // frames, so a preferred 2048 becomes 1024, then 512.
      for (diminishedBlockSize = sampleRate / 50; blockSize > diminishedBlockSize; blockSize /= 2) {
      }

      // Aims for about 83 ms of buffering: 48000 / 12 = 4000 frames, which at 512 frames per block
      // is 4000 / 512 = 7 blocks.
      int desiredBufferSizeInFrames = sampleRate / 12;
      int desiredBlockCount = desiredBufferSizeInFrames / blockSize;
      AudioTrackFactory factory = FACTORY;
      AudioTrack audioTrack = AudioTrackFactory.createAudioTrack(factory, desiredBlockCount, blockSize, pcmEncoding, sampleRate, channelCount);
      // When the granted buffer is not a whole number of blocks, the track is released and rebuilt
      // with the count rounded up. For example, 3600 frames gives (3600 + 511) / 512 = 8 blocks.
      if (audioTrack.getBufferSizeInFrames() % blockSize != 0) {
         String mismatchFormat = String.format("buffer size %d not multiple of blockSize %d.",
                 Arrays.copyOf(new Object[]{audioTrack.getBufferSizeInFrames(), blockSize}, 2));
         Intrinsics.checkExpressionValueIsNotNull(mismatchFormat, "java.lang.String.format(format, *args)");
         Log.d("AudioPlayer", mismatchFormat);
         desiredBlockCount = (audioTrack.getBufferSizeInFrames() + blockSize - 1) / blockSize;
         audioTrack.release();
         audioTrack = AudioTrackFactory.createAudioTrack(factory, desiredBlockCount, blockSize, pcmEncoding, sampleRate, channelCount);
      }

      // Keeps at least four blocks in the track buffer by halving the block size, without
      // rebuilding the track. For example, 1536 frames with 512-frame blocks gives 3, so blockSize
      // drops to 256, giving 6 blocks.
      while (audioTrack.getBufferSizeInFrames() / blockSize < 4) {
         int previousBlockSize = blockSize;
         int reducedBlockSize = blockSize / 2;
         String reduceFormat = String.format("Reducing block size from %d to %d. audioTrack.bufferSizeInFrames - %d",
                 Arrays.copyOf(new Object[]{previousBlockSize, reducedBlockSize, audioTrack.getBufferSizeInFrames()}, 3));
         Intrinsics.checkExpressionValueIsNotNull(reduceFormat, "java.lang.String.format(format, *args)");
         Log.d("AudioPlayer", reduceFormat);
         blockSize /= 2;
      }

      // A block of 32 frames or fewer is rejected.
      if (!(blockSize > 32)) {
         throw new IllegalArgumentException("blockSize diminished");
      } else {
         // Only logged: a remainder left after halving does not stop construction.
         if (audioTrack.getBufferSizeInFrames() % blockSize != 0) {
            String notMultipleFormat = String.format("bufferSizeInFrames - %d not multiple of blockSize - %d",
                    Arrays.copyOf(new Object[]{audioTrack.getBufferSizeInFrames(), blockSize}, 2));
            Intrinsics.checkExpressionValueIsNotNull(notMultipleFormat, "java.lang.String.format(format, *args)");
            Log.d("AudioPlayer", notMultipleFormat);
         }

         this.blockSize = blockSize;
         this.audioTrack = audioTrack;
         String createdFormat = String.format("AudioTrack created with bufferSizeInFrames %d, blockSize - %d, pcmEncoding - %s, sampleRate - %d",
                 Arrays.copyOf(new Object[]{this.audioTrack.getBufferSizeInFrames(), this.blockSize, AudioTrackFactory.encodingName(FACTORY, pcmEncoding), sampleRate}, 4));
         Intrinsics.checkExpressionValueIsNotNull(createdFormat, "java.lang.String.format(format, *args)");
         Log.d("AudioPlayer", createdFormat);
         // The source learns the final block size and frame bytes before the Processor is created
         // with that same block size.
         this.audioBlockSource.setBlockConfig(this.blockSize, bytesPerFrame);
         this.processor = new Processor(sampleRate, pcmEncoding, channelCount, this.blockSize);
      }
   }
  }
}
