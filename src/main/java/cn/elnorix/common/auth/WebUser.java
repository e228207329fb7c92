/*
 * Immutable IUser whose role lists are fixed at construction in a map keyed by application id.
 */
package cn.elnorix.common.auth;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class WebUser implements IUser {

    @Getter
    private final String id;

    @Getter
    private final String domainid;

    @Getter
    private final boolean domainAdmin;

    /** applicationId -> 逗号分隔的角色id */
    private final Map<String, String> rolelists;

    @Override
    public String getRolelist(String applicationId) {
        // An application id that is not in the map gives null, which is the interface's result for
        // a user with no roles.
        return rolelists.get(applicationId);
    }
}
