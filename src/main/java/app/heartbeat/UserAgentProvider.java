/*
 * Supplies the user agent string through one call with no arguments.
 */
package app.heartbeat;

public interface UserAgentProvider {
    String getUserAgent();
}
