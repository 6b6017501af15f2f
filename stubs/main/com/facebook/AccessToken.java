// Stand-in for the Facebook SDK's AccessToken: a token for one user made up on this device per process.
package com.facebook;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class AccessToken {
    static final String USER_ID = String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE));
    static final String USER_NAME = "Player " + USER_ID.substring(USER_ID.length() - 4);

    private static AccessToken current;

    private final String token = UUID.randomUUID().toString().replace("-", "");
    private final Set<String> permissions;

    public AccessToken(Collection<String> permissions) {
        this.permissions = new LinkedHashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept in memory only; the SDK also saves it across restarts.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return USER_ID;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
