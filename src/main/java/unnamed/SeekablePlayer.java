/*
 * Playable that can also jump to a position given in milliseconds.
 */
package unnamed;

public interface SeekablePlayer extends Playable {
   void seek(long positionMs);
}
