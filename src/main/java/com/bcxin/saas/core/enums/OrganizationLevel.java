/*
 * Levels an employee's organization can hold; Premium is the only one defined.
 */
package com.bcxin.saas.core.enums;

public enum OrganizationLevel {
    Premium
}
