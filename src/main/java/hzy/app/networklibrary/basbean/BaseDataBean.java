package hzy.app.networklibrary.basbean;

import java.io.Serializable;

/**
 * Common supertype of the beans; carries the list selection state, which is local and not sent by the server.
 */
public class BaseDataBean implements Serializable {

    private boolean isSelectBase;

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean isSelectBase) {
        this.isSelectBase = isSelectBase;
    }
}
