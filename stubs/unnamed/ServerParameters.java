/*
 * Stand-in for the ads SDK's mediation server parameters.
 */
package unnamed;

public class ServerParameters {
}
