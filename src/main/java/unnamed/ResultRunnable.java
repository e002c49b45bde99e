package unnamed;

/**
 * Runnable that hands a result back to its ResultHandler.
 */
final class ResultRunnable implements Runnable {
    /**
     * Receives the result built by ResultHandler.buildResult.
     */
    private ResultHandler target;

    ResultRunnable(ResultHandler handler) {
        target = handler;
    }

    @Override
    public final void run() {
    	// Always delivers StatusCodes.DEFAULT.
    	target.deliverResult(ResultHandler.buildResult(target, StatusCodes.DEFAULT));
    }
}
