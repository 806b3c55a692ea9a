package adbase;

/** Stand-in for the ad SDK's error of an ad that fails to show. */
public class AdFailure {
}
