package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Payload type of the face-verification API calls, which no code calls yet; no field is read.
 */
public class CardInfoBean extends BaseDataBean {
}
