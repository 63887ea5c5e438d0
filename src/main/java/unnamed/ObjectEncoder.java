package unnamed;

public interface ObjectEncoder extends DataEncoder {}
