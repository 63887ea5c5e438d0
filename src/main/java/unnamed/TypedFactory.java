/*
 * Wraps decoded elements according to kind: createFromHandle converts element sequences and
 * createFromBytes wraps primitive contents. Both fall back to the base factory for kinds they do
 * not handle.
 */
package unnamed;

public final class TypedFactory extends BaseTypeFactory {
  public final int kind;

  @Override
  public EncodedPrimitive createFromHandle(ElementSequence reader) {
    switch (kind) {
      default:
        return super.createFromHandle(reader);
      case 0: 
        return reader.toBitString();
      case 5: 
        return reader.toOctetString();
      case 6: 
        return reader;
      // Kind 7 falls through to toSet below.
      case 7: 
    }
    return reader.toSet();
  }

  @Override
  public EncodedPrimitive createFromBytes(OctetValue array) {
    switch (kind) {
      default:
        return super.createFromBytes(array);
      case 4: 
        return IdentifierValue.fromContents(array.contents, false);
      case 3: 
        return new RawValue(array.contents);
      case 2: 
        return new ByteStringValue(array.contents);
      case 1: 
        return PrimitiveValue.fromContents(array.contents);
      case 0: 
        return BitStringValue.fromContents(array.contents);
      // Kind 5 falls through and returns the octet value unchanged.
      case 5: 
    }
    return array;
  }

  public TypedFactory(Class type, int kind) {
    super(0, type);
    this.kind = kind;
  }
}
