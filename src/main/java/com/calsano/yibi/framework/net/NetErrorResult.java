/*
 * Wraps an error result string in the generic BaseErrorResult.
 */
package com.calsano.yibi.framework.net;

import com.calsano.yibi.framework.BaseErrorResult;

public class NetErrorResult extends BaseErrorResult<String> {
    public NetErrorResult(String result) {
        super(result);    
    }
}
