/*
 * Pairs a FileSource with an int offset, both fixed at construction.
 */
package unnamed;

public final class FileOffset {
   public final FileSource file;
   public final int offset;

   public FileOffset(FileSource file, int offset) {
      this.file = file;
      this.offset = offset;
   }
}
