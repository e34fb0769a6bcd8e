package hzy.app.networklibrary.basbean;

/**
 * EventBus event: a payment or gift send succeeded, so balances should be reloaded.
 */
public class PaySuccessEvent {
}
