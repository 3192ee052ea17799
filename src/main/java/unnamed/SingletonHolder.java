/*
 * Holds one SharedInstance, created when this class is first initialized.
 */
package unnamed;

public abstract class SingletonHolder {

    public static final SharedInstance instance = new SharedInstance();
}
