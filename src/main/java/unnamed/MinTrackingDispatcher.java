/*
 * While a sink's event is delivered, lowest holds the smaller of the sink's priority and the
 * earlier value; afterwards it is set to that sink's priority.
 */
package unnamed;

public final class MinTrackingDispatcher {
    public Sink delegate;
    public Priority lowest;

    public final void dispatch(LifecycleHost event, LifecycleListener sink) {
        Priority priority1 = sink.priority();
        this.lowest = priority1.compareTo(this.lowest) < 0 ? priority1 : this.lowest;
        this.delegate.deliver(event, sink);
        this.lowest = priority1;
    }
}
