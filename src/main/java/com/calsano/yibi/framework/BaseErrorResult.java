/*
 * Generic error wrapper whose constructor accepts a result but keeps no state.
 */
package com.calsano.yibi.framework;

public class BaseErrorResult<Result> {

	public BaseErrorResult(Result result) {
	}

}
