/*
 * Adds a public getter for the inherited tag and a setter replacing items.
 */
package exercise;

import java.util.List;

public class Unit extends app.exercise.SentenceGroup {
    public String getTag() {
        return tag;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
