/*
 * Builds Payloads from an opcode, a characteristic and bytes, and accepts received bytes.
 */
package app.ble.device;

public interface PayloadFactory {
  Payload createPayload(Message.Opcode opcode, Characteristic characteristic, byte[] data);

  void handleReceived(byte[] data);
}
