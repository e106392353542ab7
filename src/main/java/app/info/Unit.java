package app.info;

/** 单元行，同 {@link Item}。 */
public class Unit extends Item {
}
