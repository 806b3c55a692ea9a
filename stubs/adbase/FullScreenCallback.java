package adbase;

/** Stand-in for the ad SDK's callback of a full-screen ad. */
public abstract class FullScreenCallback {

    public void onShown() {
    }

    public void onDismissed() {
    }

    public void onFailedToShow(AdFailure failure) {
    }
}
