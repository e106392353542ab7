package exercise;

public class Unit extends app.exercise.SentenceGroup {
}
