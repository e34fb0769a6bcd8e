/*
 * Carries a picked place as two strings, a name and an address, both null until set. It has no
 * logic and extends no base class.
 */
package hzy.app.networklibrary.basbean;

/**
 * A picked location, sent in a location chat message.
 */
public class SearchAddressEvent {

    private String addressName;
    private String address;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
