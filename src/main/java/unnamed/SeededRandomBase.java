/*
 * Hands out the current thread's ThreadLocalRandom as its Random and passes 0 to PlatformCompat's
 * constructor.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class SeededRandomBase extends PlatformCompat {

    public Random getRandom() {
        return ThreadLocalRandom.current();
    }

    public SeededRandomBase() {
        super(0);
    }
}
