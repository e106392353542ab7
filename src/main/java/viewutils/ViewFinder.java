package viewutils;

/** Same finder as views.ViewFinder. */
public class ViewFinder extends views.ViewFinder {
}
