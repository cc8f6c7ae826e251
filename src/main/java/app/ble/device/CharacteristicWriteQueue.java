/*
 * Holds pending characteristic operations in first-in, first-out order. Each enqueue method wraps
 * a characteristic id, data and callback into a request subclass and appends it. nextRequest only
 * peeks at the head and does not remove it, so whatever drains the public queue field must remove
 * each head before the next one can surface. The requests are plain holders. The queue invokes no
 * callback and sends nothing.
 */
package app.ble.device;

import java.util.ArrayDeque;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CharacteristicWriteQueue {
   /**
    * ArrayDeque is not synchronized, so adds and peeks made from different threads need outside
    * coordination.
    */
   public ArrayDeque<CharacteristicWriteQueue.CharacteristicRequest> queue = new ArrayDeque<>();

   /**
    * Returns null when the queue is empty. peek leaves the head in place, so repeated calls return
    * the same request.
    */
   public final CharacteristicWriteQueue.CharacteristicRequest nextRequest() {
      return this.queue.peek();
   }

   /**
    * The Function0 callback receives no arguments, unlike the callback of enqueueWriteWithResult.
    */
   public final void enqueueWrite(Characteristic characteristicId, byte[] data, Function0<Unit> callback) {
      Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
      Intrinsics.checkParameterIsNotNull(data, "data");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      this.queue.add(new CharacteristicWriteQueue.WriteRequest(characteristicId, data, callback));
   }

   /**
    * Same as enqueueWrite, but the callback takes a Boolean and a byte array, and the request is
    * stored as a WriteWithResultRequest.
    */
   public final void enqueueWriteWithResult(Characteristic characteristicId, byte[] data, Function2<? super Boolean, ? super byte[], Unit> callback) {
      Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
      Intrinsics.checkParameterIsNotNull(data, "data");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      this.queue.add(new CharacteristicWriteQueue.WriteWithResultRequest(characteristicId, data, callback));
   }

   /**
    * Common base for the queued request kinds. Each subclass adds its own callback shape and, for
    * writes, a data array.
    */
   public abstract static class CharacteristicRequest {
      public final Characteristic characteristicId;

      public CharacteristicRequest(Characteristic characteristicId) {
         Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
         this.characteristicId = characteristicId;
      }
   }

   /**
    * Carries only a callback taking a Boolean and a byte array, with no data to send.
    */
   public static final class ReadRequest extends CharacteristicWriteQueue.CharacteristicRequest {
      public final Function2<Boolean, byte[], Unit> callback;

      public ReadRequest(Characteristic characteristicId, Function2<? super Boolean, ? super byte[], Unit> callback) {
         super(characteristicId);
         Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
         Intrinsics.checkParameterIsNotNull(callback, "callback");
         // The cast narrows the wildcard type. It is unchecked, and generics are erased at
         // runtime.
         this.callback = (Function2<Boolean, byte[], Unit>) callback;
      }
   }

   public static final class WriteRequest extends CharacteristicWriteQueue.CharacteristicRequest {
      public final Function0<Unit> callback;
      public final byte[] data;

      public WriteRequest(Characteristic characteristicId, byte[] data, Function0<Unit> callback) {
         super(characteristicId);
         Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
         Intrinsics.checkParameterIsNotNull(data, "data");
         Intrinsics.checkParameterIsNotNull(callback, "callback");
         // The array is stored as given, not copied, so later changes by the caller show up in the
         // queued write.
         this.data = data;
         this.callback = callback;
      }
   }

   public static final class WriteWithResultRequest extends CharacteristicWriteQueue.CharacteristicRequest {
      public final Function2<Boolean, byte[], Unit> callback;
      public final byte[] data;

      public WriteWithResultRequest(Characteristic characteristicId, byte[] data, Function2<? super Boolean, ? super byte[], Unit> callback) {
         super(characteristicId);
         Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
         Intrinsics.checkParameterIsNotNull(data, "data");
         Intrinsics.checkParameterIsNotNull(callback, "callback");
         this.data = data;
         this.callback = (Function2<Boolean, byte[], Unit>) callback;
      }
   }
}
