/*
 * Unchecked exception that tells RetryUtil.execute to run the task again.
 */
package com.bcxin.saas.core.exceptions;

/** 可重试的异常，见 RetryUtil */
public class SaasRetryableException extends RuntimeException {

    public SaasRetryableException(String message) {
        super(message);
    }
}
