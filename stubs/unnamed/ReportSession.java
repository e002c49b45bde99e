/*
 * Stand-in for the crash-reporting SDK's report session.
 */
package unnamed;

final class ReportSession {
}
