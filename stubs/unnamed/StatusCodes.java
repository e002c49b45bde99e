/*
 * Stand-in for the crash-reporting SDK's status codes.
 */
package unnamed;

final class StatusCodes {
	static final int DEFAULT = 0;
}
