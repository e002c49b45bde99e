package unnamed;

/**
 * Listener type a BWSaverTask may be built with; the task does not call it.
 */
public interface BWSaverListener {
}
