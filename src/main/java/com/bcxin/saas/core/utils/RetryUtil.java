/*
 * Runs a task again when it fails with SaasRetryableException.
 */
package com.bcxin.saas.core.utils;

import com.bcxin.saas.core.exceptions.SaasRetryableException;

import java.util.concurrent.Callable;

public class RetryUtil {

    /** 抛出 SaasRetryableException 时重新执行，最多共 times 次；其他异常直接抛出 */
    public static <T> T execute(Callable<T> callable, int times) throws Exception {
        for (int run = 1; ; run++) {
            try {
                return callable.call();
            } catch (SaasRetryableException e) {
                // With times set to 3, the first two failures are swallowed and the third is
                // rethrown; a times of 0 or 1 still runs the task once.
                if (run >= times) throw e;
            }
        }
    }
}
