/*
 * An abstract subclass of BaseDelegate that declares nothing of its own.
 */
package unnamed;

public abstract class AbstractWrapper extends BaseDelegate {}
