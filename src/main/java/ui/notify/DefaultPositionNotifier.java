/*
 * Position notifier that adds nothing to PositionNotifier's behavior.
 */
package ui.notify;

public class DefaultPositionNotifier extends PositionNotifier {
    public DefaultPositionNotifier(NotifierHost view) {
        super(view);
    }
}
