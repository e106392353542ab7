package util;

/** Same finder as views.ViewFinder. */
public class ViewFinder extends views.ViewFinder {
}
