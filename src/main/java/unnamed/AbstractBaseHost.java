/*
 * Abstract subclass of HostBase that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBaseHost extends HostBase {}
