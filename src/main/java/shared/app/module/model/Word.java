package shared.app.module.model;

public class Word {
}
