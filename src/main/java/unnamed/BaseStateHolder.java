/*
 * Final subclass of AsyncResult that adds no fields or methods of its own.
 */
package unnamed;

public final class BaseStateHolder extends AsyncResult {
}
