/*
 * Adds nothing to SentenceItem; it only gives that type this package and name.
 */
package exercise;

public class ExerciseItem extends app.exercise.SentenceItem {
}
