/*
 * Immutable query for a permit lookup; the static create factory takes the fields in declared
 * order.
 */
package com.bcxin.saas.domains.dtos;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(staticName = "create")
public class RbacQueryDTO {

    private final String userId;

    private final String domainId;

    private final boolean domainAdmin;

    private final boolean mobile;

    private final String applicationId;
}
