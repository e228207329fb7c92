/*
 * Response envelope holding an error code, a message that can be replaced after construction, and
 * a data payload.
 */
package cn.elnorix.common.controller;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@AllArgsConstructor
public class Resource {

    private int errcode;

    @Setter
    private String errmsg;

    private Object data;
}
