package hzy.app.networklibrary.basbean;

/**
 * EventBus event: the user's info changed, so pages showing it reload.
 */
public class UpdateUserInfoEvent {
}
