/*
 * Outcome variant that carries the ConfigBundle of a successful result.
 */
package unnamed;

public final class ConfigSuccess extends Outcome {

    public final ConfigBundle bundle;

    public ConfigSuccess(ConfigBundle configBundle) {
        this.bundle = configBundle;
    }
}
