/*
 * Gives the signed-in user's id, domain, domain-admin flag and role list for each application.
 */
package cn.elnorix.common.auth;

public interface IUser {

    String getId();

    String getDomainid();

    boolean isDomainAdmin();

    /** 用户在该应用中的角色id，逗号分隔；没有角色时为null */
    String getRolelist(String applicationId);
}
