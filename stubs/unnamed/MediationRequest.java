/*
 * Stand-in for the ads SDK's mediation request.
 */
package unnamed;

public class MediationRequest {
}
