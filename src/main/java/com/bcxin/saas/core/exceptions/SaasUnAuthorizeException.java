/*
 * Unchecked exception that Spring MVC turns into an HTTP 401 response when it leaves a handler.
 */
package com.bcxin.saas.core.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class SaasUnAuthorizeException extends RuntimeException {

    public SaasUnAuthorizeException(String message) {
        super(message);
    }
}
