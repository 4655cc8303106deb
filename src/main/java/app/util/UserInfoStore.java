package app.util;

/**
 * Holds the user info object handed to hybrid pages; null until one is set.
 */
public class UserInfoStore {
    private static final UserInfoStore INSTANCE = new UserInfoStore();

    private volatile Object data;

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
