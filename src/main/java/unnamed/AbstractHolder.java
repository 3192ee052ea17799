/*
 * Abstract subclass of SettingsHelper whose only constructor calls the superclass's no-argument
 * constructor.
 */
package unnamed;

public abstract class AbstractHolder extends SettingsHelper {
    public AbstractHolder() {
        super();
    }
}
