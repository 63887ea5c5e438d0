package unnamed;

/** Helpers for reading escaped values and skipping fields in a {@link BitReader}. */
public abstract class BitStreamSkipper {

  /**
   * Reads a value of up to three parts with the given bit counts; each further part is read and
   * added only when the previous part is all ones. Returns -1 when the reader runs out of bits.
   */
  public static int readVariableLength(BitReader tempOutBuffer, int firstBits,
      int secondBits, int thirdBits) {
    Assertions.checkArgument(Math.max(
        Math.max(firstBits, secondBits), thirdBits) <= 31);
    int firstMax = (1 << firstBits) - 1;
    int secondMax = (1 << secondBits) - 1;
    // Throws if the largest possible value would overflow an int.
    IntMath.checkedAdd(IntMath.checkedAdd(firstMax, secondMax),
        1 << thirdBits);
    if (tempOutBuffer.bitsLeft() < firstBits) {
      return -1;
    }
    int value = tempOutBuffer.readBits(firstBits);
    if (value == firstMax) {
      if (tempOutBuffer.bitsLeft() < secondBits) {
        return -1;
      }
      int secondValue = tempOutBuffer.readBits(secondBits);
      value += secondValue;
      if (secondValue == secondMax) {
        if (tempOutBuffer.bitsLeft() < thirdBits) {
          return -1;
        }
        return tempOutBuffer.readBits(thirdBits) + value;
      }
    }
    return value;
  }

  public static void skipHeaderFlags(BitReader tempOutBuffer) {
    tempOutBuffer.skipBits(3);
    tempOutBuffer.skipBits(8);
    boolean flag1 = tempOutBuffer.readBit();
    boolean flag2 = tempOutBuffer.readBit();
    if (flag1) {
      tempOutBuffer.skipBits(5);
    }
    if (flag2) {
      tempOutBuffer.skipBits(6);
    }
  }

  public static void skipDeltaFlags(BitReader tempOutBuffer) {
    int type = tempOutBuffer.readBits(2);
    if (type == 0) {
      tempOutBuffer.skipBits(6);
      return;
    }
    int length = readVariableLength(tempOutBuffer, 5, 8, 16) + 1;
    if (type == 1) {
      tempOutBuffer.skipBits(7 * length);
    } else if (type == 2) {
      boolean useTwiceAsManyWords = tempOutBuffer.readBit();
      int wordMultiplier = useTwiceAsManyWords ? 1 : 5;
      int wordOffsetBits = useTwiceAsManyWords ? 7 : 5;
      int wordCountBits = useTwiceAsManyWords ? 8 : 6;
      for (int consumedLength = 0; consumedLength < length; consumedLength++) {
        int bitCount;
        if (tempOutBuffer.readBit()) {
          tempOutBuffer.skipBits(7);
          bitCount = 0;
        } else {
          if (tempOutBuffer.readBits(2) == 3
              && tempOutBuffer.readBits(wordOffsetBits) * wordMultiplier != 0) {
            tempOutBuffer.skipBit();
          }
          bitCount = tempOutBuffer.readBits(wordCountBits) * wordMultiplier;
          if (bitCount != 0 && bitCount != 180) {
            tempOutBuffer.skipBit();
          }
          tempOutBuffer.skipBit();
        }
        // A set flag on such an entry also covers the next one.
        if (bitCount != 0 && bitCount != 180 && tempOutBuffer.readBit()) {
          consumedLength++;
        }
      }
    }
  }
}
