package adbase;

/** Stand-in for the ad SDK's error of an ad that fails to load. */
public class AdLoadFailure {
}
