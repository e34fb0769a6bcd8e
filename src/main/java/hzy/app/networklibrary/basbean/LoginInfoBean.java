/*
 * Holds what login returns: a token string and the user's PersonInfoBean. Both stay null until
 * set, and neither getter has a fallback.
 */
package hzy.app.networklibrary.basbean;

/**
 * Payload of login: the user's token and profile.
 */
public class LoginInfoBean extends BaseDataBean {

    private String token;
    private PersonInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
