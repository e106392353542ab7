/*
 * Declares an empty abstract type in this package, with no fields or methods.
 */
package app.exercise;

public abstract class ExerciseAnswerBase {
}
