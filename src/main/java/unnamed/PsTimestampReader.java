/*
 * Decodes big-endian ints and 9-byte clock headers, and keeps per-reader state: a df3 clock
 * started at 0, an r02 buffer, and three time fields that begin at the sentinel readScrUs returns
 * on failure.
 */
package unnamed;

public final class PsTimestampReader {
	public final int type;
	public boolean finished;
	public final df3 clock;
	public long startTimeUs;
	public long lastTimeUs;
	public long durationUs;
	public final r02 buffer;
	public boolean started;
	public boolean ready;

	public PsTimestampReader(int type) {
		super();
		this.type = type;
		switch (type) {
			case 0: {
				this.clock = new df3(0L);
				this.startTimeUs = 0x8000000000000001L;
				this.lastTimeUs = 0x8000000000000001L;
				this.durationUs = 0x8000000000000001L;
				this.buffer = new r02();
				return;
			}
			default: {
				this.clock = new df3(0L);
				this.startTimeUs = 0x8000000000000001L;
				this.lastTimeUs = 0x8000000000000001L;
				this.durationUs = 0x8000000000000001L;
				this.buffer = new r02();
				return;
			}
		}
	}


	public static int readBigEndianInt(byte[] data, int offset) {
		// Masking each byte with 0xFF stops sign extension, so bytes 00 00 01 02 give 258. Needs
		// offset+3 within the array, and a set top bit yields a negative int.
		return ((data[offset] & 0xFF) << 24)
			| ((data[offset + 1] & 0xFF) << 16)
			| ((data[offset + 2] & 0xFF) << 8)
			| (data[offset + 3] & 0xFF);
	}

	// Decodes the clock value from a 9-byte header; 0x8000000000000001L when too short or malformed.
	public static long readScrUs(r02 scrData) {
		int originalPosition = scrData.b;
		if (scrData.a() < 9) {
			return 0x8000000000000001L;
		}
		byte[] scrBytes = new byte[9];
		scrData.h(0, 9, scrBytes);
		scrData.I(originalPosition);
		// The checks require fixed marker bits in bytes 0, 2, 4, 5 and 8, and any mismatch returns
		// the sentinel.
		if ((scrBytes[0] & 0xC4) != 0x44) {
			return 0x8000000000000001L;
		}
		if ((scrBytes[2] & 0x04) != 0x04) {
			return 0x8000000000000001L;
		}
		if ((scrBytes[4] & 0x04) != 0x04) {
			return 0x8000000000000001L;
		}
		if ((scrBytes[5] & 0x01) != 0x01) {
			return 0x8000000000000001L;
		}
		if ((scrBytes[8] & 0x03) != 0x03) {
			return 0x8000000000000001L;
		}
		// Seven bit groups from bytes 0 to 4 pack into a 33-bit value. For example, byte 1 equal
		// to 1 alone contributes 1 << 20 = 1048576.
		long scrValue = ((scrBytes[0] & 0x38L) >> 3) << 30;
		scrValue |= (scrBytes[0] & 0x03L) << 28;
		scrValue |= (scrBytes[1] & 0xFFL) << 20;
		scrValue |= ((scrBytes[2] & 0xF8L) >> 3) << 15;
		scrValue |= (scrBytes[2] & 0x03L) << 13;
		scrValue |= (scrBytes[3] & 0xFFL) << 5;
		scrValue |= (scrBytes[4] & 0xF8L) >> 3;
		return scrValue;
	}
	/**
	 * Fills buffer from gl3.b through G and marks started before calling m on input.
	 */
	public void writePayload(mp0 input) {
		switch (this.type) {
			case 0: {
				r02 buffer = this.buffer;
				byte[] data = gl3.b;
				buffer.G(data, data.length);
				started = true;
				input.m();
				return;
			}
			default: {
				r02 buffer = this.buffer;
				byte[] data = gl3.b;
				buffer.G(data, data.length);
				started = true;
				input.m();
				return;
			}
		}
	}
}
