package nxb;

/**
 * Callback target for emit calls. Nxb.proxySink implements it for objects tracked through Seq.
 */
public interface Sink {
  public void emit(long handle, long id, String payload);
}
