/*
 * A single-method dispatch contract with shared constants: four ErrorReporter instances, told
 * apart by tag bytes 26 to 29, and a Formatter.
 */
package unnamed;

public interface FrameDispatcher {
    ErrorReporter CONTEXT_MENU = new ErrorReporter((byte) 26);
    ErrorReporter BACK_ACTION = new ErrorReporter((byte) 27);
    ErrorReporter PAGE_ACTION = new ErrorReporter((byte) 28);
    ErrorReporter EDIT_ACTION = new ErrorReporter((byte) 29);
    Formatter NO_OP = new Formatter();

    void dispatch(FrameTarget target, Transitions transitions);
}
