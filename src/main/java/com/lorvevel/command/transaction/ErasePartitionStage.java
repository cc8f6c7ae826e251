/*
 * Queues one erase request for each valid region of the session, keyed by the hex form of its
 * start address. Each successful response is counted and matched back to its request by the
 * address echoed in bytes 12 to 16. Progress is reported as that count against the outbox size
 * taken after queuing, and allAcknowledged holds only once every stored request is marked Success.
 */
package com.lorvevel.command.transaction;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota.Session;
import com.lorvevel.fota.commit.Region;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.util.HexUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ErasePartitionStage extends BaseCommand {
	private int eraseTotal = 0;
	private int erasedCount = 0;

	public ErasePartitionStage(Session session) {
		super(session);

		tag = "14_ErasePartition";
		commandId = 0x0404;
		responseCode = 0x5D;

		command = FotaCommand.ErasePartition;

		priority = TxPriority.Low;

		retryCount = 0;
	}

	@Override
	public void buildRequest() {
		for (Region segment : session.getRegions().values()) {
			if (segment.valid) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The payload is the storage-selection byte, then the bytes HexUtils.intToBytes
				// gives for 0x1000, then the region start address.
				baos.write(session.getStorageSelection());
				try {
					baos.write(HexUtils.intToBytes(0x1000));
					baos.write(segment.startAddress);
				} catch (IOException e) {
					e.printStackTrace();
				}

				byte[] payload = baos.toByteArray();

				Packet request = new Packet((byte) 0x5A, commandId);
				request.setPayload(payload);
				outbox.offer(request);
				// Keying by the hex start address lets handleResponse find this request from the
				// response; two regions with the same start would share one entry.
				sentPackets.put(HexUtils.bytesToHex(segment.startAddress), request);

				retryCount++;
			}
		}

		eraseTotal = outbox.size();
		erasedCount = 0;
	}

	@Override
	public void handleResponse(int commandId, byte[] data, byte status, int paramLen) {
		log.d(tag, "resp status: " + status);

		// A nonzero status returns before counting, so that request keeps its earlier state.
		if (status != 0)
			return;

		erasedCount++;
		session.reportMessage(String.format("Erasing: %d / %d", erasedCount, eraseTotal));

		byte transactionId = data[7];
		byte[] skippedBytes = Arrays.copyOfRange(data, 8, 12);
		// bytes 12..16 of the response carry the erased address
		byte[] address = Arrays.copyOfRange(data, 12, 16);

		// An address that was never queued gives null and is ignored.
		Packet response = sentPackets.get(HexUtils.bytesToHex(address));
		if (response != null) {
			if (status == 0x0) 
				response.setSendState(SendState.Success);
			else 
				response.setSendState(SendState.NotSend);
		}
	}

	@Override
	public boolean allAcknowledged() {
		for (Packet packet : sentPackets.values()) {
			if (packet.getSendState() != SendState.Success) {
				log.d(tag, "addr is not resp yet: " + HexUtils.bytesToHex(packet.getTxData()));
				return false;
			}
		}

		return true;
	}
}
