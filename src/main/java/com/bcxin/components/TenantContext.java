/*
 * Keeps the current employee's organization levels for each thread, reached through one shared
 * instance. A value set on a thread is visible only on that thread and stays there until it is set
 * to null.
 */
package com.bcxin.components;

import com.bcxin.saas.core.enums.OrganizationLevel;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 当前请求的员工信息 */
public class TenantContext {

    private static final TenantContext INSTANCE = new TenantContext();

    /**
     * Pooled threads keep the employee from an earlier request until it is cleared.
     */
    private final ThreadLocal<EmployeeOrgBasicInfo> currentEmployee = new ThreadLocal<>();

    public static TenantContext getInstance() {
        return INSTANCE;
    }

    public EmployeeOrgBasicInfo getCurrentEmployee() {
        return currentEmployee.get();
    }

    /** null 清除当前员工 */
    public void setCurrentEmployee(EmployeeOrgBasicInfo employee) {
        currentEmployee.set(employee);
    }

    @Getter
    @AllArgsConstructor
    public static class EmployeeOrgBasicInfo {

        private final Set<OrganizationLevel> organizationLevels;
    }
}
