/*
 * Queue for media sample bytes held in a linked chain of fixed-size allocations, where each node
 * covers the absolute range from startPosition to endPosition. preallocate provides space at
 * writeHead, reads walk the chain from a given node, and discardTo returns consumed allocations to
 * the shared Allocator pool. readSampleData parses optional encryption and supplemental-data
 * headers before copying a sample's payload. NetworkResult serves as the read cursor:
 * elapsedMillis is the absolute offset and status is the number of bytes left in the sample.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SampleDataQueue {
    public final Allocator allocator;
    /**
     * Oldest node still holding data; discardTo advances it.
     */
    public AllocationNode readHead;
    /**
     * Node that reads continue from; it is kept at or after readHead.
     */
    public AllocationNode readNode;
    public final ParsableByteArray scratch;
    /**
     * Node the next write lands in; preallocate attaches its memory.
     */
    public AllocationNode writeHead;
    public final int allocationSize;
    /**
     * preallocate measures the free space in writeHead against this count.
     */
    public long totalBytesWritten = 0;

    public SampleDataQueue(Allocator allocator) {
        this.allocator = allocator;
        this.allocationSize = allocator.allocationSize;
        this.scratch = new ParsableByteArray(32);
        // All three pointers start on one node at position 0 that has no memory attached yet.
        AllocationNode firstNode = new AllocationNode(0L, this.allocationSize);
        this.readHead = firstNode;
        this.readNode = firstNode;
        this.writeHead = firstNode;
    }

    /**
     * Frees every node whose whole range lies before absolutePosition. Example with allocationSize
     * 65536: discardTo(70000) releases node 0 to 65536 and stops at the node ending at 131072. -1
     * means there is nothing to discard.
     */
    public void discardTo(long absolutePosition) {
        if (absolutePosition == -1) {
            return;
        }
        AllocationNode allocationNode;
        while (true) {
            allocationNode = this.readHead;
            if (absolutePosition < allocationNode.endPosition) {
                break;
            }
            Allocator allocator = this.allocator;
            Allocation allocation = (Allocation) allocationNode.allocation;
            // The pool is shared, so the push and the outstandingCount decrement happen under the
            // allocator's lock; notifyAll wakes any thread waiting on that monitor.
            synchronized (allocator) {
                Allocation[] allocationArr = allocator.availableAllocations;
                int i = allocator.availableCount;
                allocator.availableCount = i + 1;
                allocationArr[i] = allocation;
                allocator.outstandingCount--;
                allocator.notifyAll();
            }
            AllocationNode allocationNode2 = this.readHead;
            // The released node drops its references to the recycled buffer and to the rest of the
            // chain.
            allocationNode2.allocation = null;
            AllocationNode next = (AllocationNode) allocationNode2.next;
            allocationNode2.next = null;
            this.readHead = next;
        }
        // A read position behind the new head jumps forward so that it never points at a released
        // node.
        if (this.readNode.startPosition < allocationNode.startPosition) {
            this.readNode = allocationNode;
        }
    }

    /**
     * Attaches memory to writeHead if it has none, then returns how much of requiredSpace fits
     * there. Example: writeHead ends at 131072 and 100000 bytes have been written, so the result
     * is min(requiredSpace, 31072).
     */
    public int preallocate(int requiredSpace) {
        AllocationNode allocationNode = this.writeHead;
        if (((Allocation) allocationNode.allocation) == null) {
            Allocator allocator = this.allocator;
            Allocation allocation;
            synchronized (allocator) {
                // outstandingCount counts both pooled and newly created allocations.
                int i = allocator.outstandingCount + 1;
                allocator.outstandingCount = i;
                int i2 = allocator.availableCount;
                if (i2 > 0) {
                    Allocation[] allocationArr = allocator.availableAllocations;
                    int i3 = i2 - 1;
                    allocator.availableCount = i3;
                    allocation = allocationArr[i3];
                    allocation.getClass();
                    allocator.availableAllocations[allocator.availableCount] = null;
                } else {
                    allocation = new Allocation(new byte[allocator.allocationSize], 0);
                    Allocation[] allocationArr2 = allocator.availableAllocations;
                    // Doubling once the outstanding allocations exceed the array length lets
                    // discardTo push every allocation back without overflow.
                    if (i > allocationArr2.length) {
                        allocator.availableAllocations = (Allocation[]) Arrays.copyOf(allocationArr2, allocationArr2.length * 2);
                    }
                }
            }
            // The next node is linked ahead of time, starting where this one ends.
            AllocationNode allocationNode2 = new AllocationNode(this.writeHead.endPosition, this.allocationSize);
            allocationNode.allocation = allocation;
            allocationNode.next = allocationNode2;
        }
        return Math.min(requiredSpace, (int) (this.writeHead.endPosition - this.totalBytesWritten));
    }

    /**
     * Reads one sample from the chain starting at start and returns the node where reading
     * stopped. Flag 1073741824 (bit 30) marks encryption and 268435456 (bit 28) marks supplemental
     * data; each header consumed advances elapsedMillis and shrinks status.
     */
    public static AllocationNode readSampleData(AllocationNode start, DecoderInputBuffer buffer, NetworkResult reusableBufferHolder, ParsableByteArray extrasHolder) {
        // Encrypted sample: a signal byte, the IV and optional subsample sizes precede the data.
        if (buffer.isFlagSet(1073741824)) {
            long absolutePosition = reusableBufferHolder.elapsedMillis;
            extrasHolder.reset(1);
            start = copyToArray(start, absolutePosition, extrasHolder.data, 1);
            long position = absolutePosition + 1;
            byte signalByte = extrasHolder.data[0];
            // The top bit flags subsample data and the low seven bits give the IV length; for
            // example, 0x88 means subsamples with an 8-byte IV.
            boolean subsampleEncryption = (signalByte & 0x80) != 0;
            int ivSize = signalByte & Byte.MAX_VALUE;

            CryptoInfoHolder cryptoInfo = buffer.cryptoInfo;
            // The IV array holds 16 bytes and is zero-filled before reuse, so a shorter IV leaves
            // trailing zeros.
            if (cryptoInfo.iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(cryptoInfo.iv, (byte) 0);
            }

            start = copyToArray(start, position, cryptoInfo.iv, ivSize);
            position += ivSize;

            int subsampleCount = 1;
            if (subsampleEncryption) {
                extrasHolder.reset(2);
                start = copyToArray(start, position, extrasHolder.data, 2);
                position += 2;
                subsampleCount = extrasHolder.readUnsignedShort();
            }

            int[] clearBytes = cryptoInfo.clearBytes;
            // Arrays are reused when they are long enough, so entries past subsampleCount may hold
            // old values.
            if (clearBytes == null || clearBytes.length < subsampleCount) {
                clearBytes = new int[subsampleCount];
            }
            int[] encryptedBytes = cryptoInfo.encryptedBytes;
            if (encryptedBytes == null || encryptedBytes.length < subsampleCount) {
                encryptedBytes = new int[subsampleCount];
            }

            if (subsampleEncryption) {
                // Each entry is 6 bytes, 2 for the clear count and 4 for the encrypted count, so 3
                // subsamples read 18 bytes.
                int subsampleDataLength = 6 * subsampleCount;
                extrasHolder.reset(subsampleDataLength);
                start = copyToArray(start, position, extrasHolder.data, subsampleDataLength);
                position += subsampleDataLength;
                extrasHolder.setPosition(0);
                for (int i = 0; i < subsampleCount; i++) {
                    clearBytes[i] = extrasHolder.readUnsignedShort();
                    encryptedBytes[i] = extrasHolder.readUnsignedIntToInt();
                }
            } else {
                // Without a subsample table, the rest of the sample is a single encrypted run.
                // Example: status 1000 with an 8-byte IV reads 9 header bytes, leaving 991.
                clearBytes[0] = 0;
                int sizeRead = (int) (position - absolutePosition);
                encryptedBytes[0] = (int) (reusableBufferHolder.status) - sizeRead;
            }


            CryptoData cryptoData = (CryptoData) reusableBufferHolder.error;

            String keyId = Constants2.value;
            byte[] key = cryptoData.key;
            byte[] iv = cryptoInfo.iv;
            int mode = cryptoData.mode;
            int encryptBlocks = cryptoData.encryptBlocks;
            int skipBlocks = cryptoData.skipBlocks;

            cryptoInfo.subSampleCount = subsampleCount;
            cryptoInfo.clearBytes = clearBytes;
            cryptoInfo.encryptedBytes = encryptedBytes;

            cryptoInfo.key = key;
            cryptoInfo.iv = iv;
            cryptoInfo.mode = mode;
            cryptoInfo.encryptBlocks = encryptBlocks;
            cryptoInfo.skipBlocks = skipBlocks;

            // The same values are mirrored into the platform MediaCodec.CryptoInfo.
            MediaCodec.CryptoInfo platformCryptoInfo = cryptoInfo.platformInfo;

            platformCryptoInfo.numSubSamples = subsampleCount;
            platformCryptoInfo.numBytesOfClearData = clearBytes;
            platformCryptoInfo.numBytesOfEncryptedData = encryptedBytes;
            platformCryptoInfo.key = key;
            platformCryptoInfo.iv = iv;
            platformCryptoInfo.mode = mode;

            CameraCaptureHelper patternHolder = cryptoInfo.pattern;
            patternHolder.getClass();

            MediaCodec.CryptoInfo.Pattern modernPattern = (MediaCodec.CryptoInfo.Pattern) patternHolder.secondary;
            // encryptBlocks and skipBlocks set the block pattern that pattern-encryption modes
            // use.
            modernPattern.set(encryptBlocks, skipBlocks);
            ((MediaCodec.CryptoInfo) patternHolder.primary).setPattern(modernPattern);

            // Moves the cursor past the signal byte, the IV and the subsample table, and removes
            // them from the sample size.
            int sizeRead = (int) (position - reusableBufferHolder.elapsedMillis);
            reusableBufferHolder.elapsedMillis += sizeRead;
            reusableBufferHolder.status -= sizeRead;
        }

        // Sample with supplemental data: a 4-byte size prefixes the main sample data.
        if (buffer.isFlagSet(268435456)) {

            extrasHolder.reset(4);
            start = copyToArray(start, reusableBufferHolder.elapsedMillis, extrasHolder.data, 4);
            // sampleSize bytes go into data, and whatever remains in status after that is
            // supplemental data.
            int sampleSize = extrasHolder.readUnsignedIntToInt();

            reusableBufferHolder.elapsedMillis += 4L;
            reusableBufferHolder.status -= 4;

            buffer.ensureSpaceForWrite(sampleSize);
            start = copyToBuffer(start, reusableBufferHolder.elapsedMillis, buffer.data, sampleSize);
            reusableBufferHolder.elapsedMillis += sampleSize;
            reusableBufferHolder.status -= sampleSize;
            int remainingSize = reusableBufferHolder.status;

            Buffer supplementalData = buffer.supplementalData;
            // The supplemental buffer is reallocated only when it is too small; otherwise it is
            // cleared for reuse.
            if (supplementalData == null || supplementalData.capacity() < remainingSize) {
                buffer.supplementalData = ByteBuffer.allocate(remainingSize);
            } else {
                ((Buffer) buffer.supplementalData).clear();
            }

            return copyToBuffer(start, reusableBufferHolder.elapsedMillis, buffer.supplementalData, reusableBufferHolder.status);
        }

        // A plain sample copies all remaining status bytes into data.
        buffer.ensureSpaceForWrite(reusableBufferHolder.status);
        return copyToBuffer(start, reusableBufferHolder.elapsedMillis, buffer.data, reusableBufferHolder.status);
    }

    /**
     * Copies amount bytes from absolute fileOffset into target starting at index 0, crossing node
     * boundaries, and returns the node that holds the next unread byte. Example: with
     * allocationSize 100, fileOffset 90 and amount 20, it takes 10 bytes from one node and 10 from
     * the next.
     */
    public static AllocationNode copyToArray(AllocationNode start, long fileOffset, byte[] target, int amount) {
        AllocationNode current = start;

        // Skips nodes that lie wholly before fileOffset; the chain must reach that far.
        while (fileOffset >= current.endPosition) {
            current = (AllocationNode) current.next;
        }

        int remainingAmount = amount;
        while (remainingAmount > 0) {
            int available = (int) (current.endPosition - fileOffset);
            int toRead = Math.min(remainingAmount, available);

            Allocation allocation = (Allocation) current.allocation;
            int offsetInAllocation = (int) (fileOffset - current.startPosition);

            // allocation.offset locates this allocation's bytes within its backing array, and
            // amount - remainingAmount is the write index in target.
            System.arraycopy(allocation.data, allocation.offset + offsetInAllocation, target, amount - remainingAmount, toRead);

            remainingAmount -= toRead;
            fileOffset += toRead;

            // Moving on when a node is used up means the returned node is where the next read
            // starts.
            if (fileOffset == current.endPosition) {
                current = (AllocationNode) current.next;
            }
        }

        return current;
    }

    /**
     * Same walk as copyToArray, but bytes are put at the ByteBuffer's current position, which
     * advances; start1 is the absolute offset.
     */
    public static AllocationNode copyToBuffer(AllocationNode start, long start1, ByteBuffer buffer, int amount) {
        AllocationNode current = start;
        while (start1 >= current.endPosition) {
            current = (AllocationNode) current.next;
        }

        int remainingAmount = amount;

        while (remainingAmount > 0) {
            int available = (int) (current.endPosition - start1);
            int toRead = Math.min(remainingAmount, available);

            Allocation allocation = (Allocation) current.allocation;
            buffer.put(allocation.data, allocation.offset + (int) (start1 - current.startPosition), toRead);

            remainingAmount -= toRead;
            start1 += toRead;

            if (start1 == current.endPosition) {
                current = (AllocationNode) current.next;
            }

        }

        return current;
    }
}
