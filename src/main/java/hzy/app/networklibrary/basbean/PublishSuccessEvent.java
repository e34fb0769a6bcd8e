package hzy.app.networklibrary.basbean;

/**
 * EventBus event: the user published something.
 */
public class PublishSuccessEvent {
}
