/*
 * Declares a package-private single-method interface, so lambdas can implement it.
 */
package com.welsalio.sql;

interface Mapper<P, R> {

    /**
     * Converts one value of type P into a value of type R.
     */
    public R apply(final P obj);
}
