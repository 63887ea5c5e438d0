/*
 * Keeps a growable list of non-null Element values in an array whose first size slots are in use,
 * growing by about half when it is full. toArray can hand out the backing array itself, and the
 * shared flag makes the next add copy that array first, so an array already returned is never
 * written to.
 */
package unnamed;

public final class ArrayBuffer
{
  public static final Element[] EMPTY = new Element[0];

  public Object elementData;
  public int size;
  public boolean shared;

  public ArrayBuffer() {
    this(10);
  }

  public ArrayBuffer(int initialCapacity)
  {
    if (initialCapacity < 0) {
        Logger3.fail("'initialCapacity' must not be negative");
        throw null;
    }
    elementData = initialCapacity == 0 ? EMPTY : new Element[initialCapacity];
    size = 0;
    shared = false;
  }

  // Leaves every field at its default value.
  public ArrayBuffer(int ignoredFirst, int ignoredSecond) {}

  public void add(Element element)
  {
    if (element == null) {
      Checks.nullArgument("'element' cannot be null");
      return;
    }

    Element[] elementData = (Element[])this.elementData;
    int originalCapacity = elementData.length;
    int requiredSize = size + 1;

    int spaceLeft = requiredSize - originalCapacity;
    // A shared array is copied even when it still has room, and then the max keeps the old
    // capacity. For a full array of 10, required is 11 and the new capacity is 11/2+11 = 16;
    // starting from EMPTY, required 1 gives capacity 1.
    if ((shared | spaceLeft > 0))
    {
      Element[] newElementData = new Element[Math.max(originalCapacity, (requiredSize >> 1) + requiredSize)];
      System.arraycopy((Element[])this.elementData, 0, newElementData, 0, size);
      this.elementData = newElementData;
      this.shared = false;
    }

    ((Element[])this.elementData)[size] = element;
    size = requiredSize;
  }

  public Element get(int index)
  {
    int size;
    // Only the upper bound is checked here; a negative index fails at the array access instead.
    if (index >= (size = this.size))
    {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + size);
    }

    return ((Element[])elementData)[index];
  }

  public Element[] toArray()
  {
    int size;
    if ((size = this.size) == 0)
    {
      return EMPTY;
    }

    Element[] elementData;
    if ((elementData = (Element[])this.elementData).length == size)
    {
      shared = true;
      return elementData;
    }
    else
    {
      Element[] result = new Element[size];
      System.arraycopy(elementData, 0, result, 0, size);
      return result;
    }
  }
}
