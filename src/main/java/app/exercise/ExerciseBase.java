/*
 * Serves as an empty abstract base type for exercise classes.
 */
package app.exercise;

public abstract class ExerciseBase {
}
