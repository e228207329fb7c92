/*
 * Checks t_permission for whether any of the given roles holds an operation on an object under a
 * resource.
 */
package cn.elnorix.designtime.permission;

import cn.elnorix.designtime.common.service.DesignTimeServiceManager;

import java.util.Arrays;
import java.util.Map;

public class PermissionUtil {

    /** 角色中任一对该资源、对象拥有该操作权限时为true */
    public static boolean check(String[] roleIds, String resourceId, String id, int operation) {
        // Null or no roles return false without running a query.
        if (roleIds == null || roleIds.length == 0) return false;
        // The array is turned into a list so that the named template expands :roles into one
        // placeholder per role. Map.of throws if the resource id or the object id is null.
        Long count = DesignTimeServiceManager.namedJdbc().queryForObject(
            "select count(*) from t_permission where role_id in (:roles) and resource_id = :resource"
                + " and object_id = :object and operation = :operation",
            Map.of("roles", Arrays.asList(roleIds), "resource", resourceId, "object", id, "operation", operation),
            Long.class);
        return count > 0;
    }
}
