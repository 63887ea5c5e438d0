package unnamed;

/**
 * Maps one value to another (DshHelper maps a cursor to the rows it reads).
 */
public interface ValueMapper {
    Object apply(Object obj);
}
