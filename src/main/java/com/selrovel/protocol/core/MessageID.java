package com.selrovel.protocol.core;

import com.selrovel.protocol.util.LocalStore;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pairs a generated id string with a sequence number; newMid starts at sequence 0, increment
 * advances it, and toString joins both with a space, as in "abc 3".
 */
public class MessageID {

	static Random RANDOM = new Random();
	static AtomicInteger SEQ_SEED = new AtomicInteger(1);

	String id;
	int seq = 0;

	public MessageID(String id, int seq) {
		this.id = id;
		this.seq = seq;
	}

	public static MessageID newMid() {
		return new MessageID(genMid(), 0);
	}

	public String getId() {
		return id;
	}

	public int getSeq() {
		return seq;
	}

	public int increment() {
		this.seq++;
		return this.seq;
	}

	public String toString() {
		return this.id + " " + this.seq;
	}

	public static String genMid() {
		return _genMid();
	}

	private static String _genMid() {
		// Two random bytes followed by the bytes of a process-wide counter go into a four-byte
		// buffer, which LocalStore.encode turns into the id string.
		byte[] r = new byte[2];
		RANDOM.nextBytes(r);
		ByteBuffer bff = ByteBuffer.allocate(4);
		bff.put(r);
		byte[] q = LocalStore.toBytes(SEQ_SEED.getAndIncrement());
		bff.put(q);
		return LocalStore.encode(bff.array());
	}
}
