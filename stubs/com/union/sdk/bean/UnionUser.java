/* Stand-in for the publisher's SDK (not to be had here): only what this project calls. */
package com.union.sdk.bean;

/** A signed-in account; Gson serialises its fields for the game. */
public class UnionUser {
    private final String userId;
    private final String token;
    private boolean bound;

    public UnionUser(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
