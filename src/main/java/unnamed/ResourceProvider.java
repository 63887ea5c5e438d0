/*
 * Loads a Primitive on demand by asking the loader to read a sequence at the stored index and
 * offset. loadUnchecked rethrows an IOException as a ParsingException that carries only its
 * message.
 */
package unnamed;

import java.io.IOException;

public class ResourceProvider implements PrimitiveConvertible, LoadedPrimitiveSource {
    public final int index;
    public final int offset;
    public final BertWordPieceTokenizer loader;

    public ResourceProvider(int index, int offset, BertWordPieceTokenizer loader) {
        this.index = index;
        this.offset = offset;
        this.loader = loader;
    }

    @Override
    public Primitive load() throws IOException {
        return this.loader.readSequenceOf(this.index, this.offset);
    }

    @Override 
    public final Primitive loadUnchecked() {
        try {
            return load();
        } catch (IOException e) {
            throw new ParsingException(e.getMessage());
        }
    }
}
