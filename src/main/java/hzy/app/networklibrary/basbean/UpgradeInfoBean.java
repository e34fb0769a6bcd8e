package hzy.app.networklibrary.basbean;

/**
 * Payload type of API calls that no code calls yet; no field is read.
 */
public class UpgradeInfoBean extends BaseDataBean {
}
