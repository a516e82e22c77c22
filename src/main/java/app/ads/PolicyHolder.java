/*
 * Wraps a single AdScenePolicy reference, readable within the package.
 */
package app.ads;

public final class PolicyHolder {
    private boolean started = true;

    AdScenePolicy policy;

    public PolicyHolder(AdScenePolicy policy) {
        this.policy = policy;
    }
}
