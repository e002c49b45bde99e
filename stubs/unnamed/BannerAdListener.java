/*
 * Stand-in for the ads SDK's mediation banner listener.
 */
package unnamed;

public interface BannerAdListener {
}
